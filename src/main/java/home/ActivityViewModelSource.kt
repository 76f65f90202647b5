package home

/** Supplies the activity's view model store, creation extras or factory, chosen by [kind]. */
class ActivityViewModelSource(
    val fragment: BillingFragmentHost,
    val kind: Int
) : () -> Any {
    /**
     * Kind 0 returns the store, 1 the creation extras, and any other value the factory, each from
     * the host activity.
     */
    override operator fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
