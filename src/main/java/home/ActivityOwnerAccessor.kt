/*
 * Hands a fragment the ViewModel store, default creation extras or default factory of its host
 * activity, chosen by kind and looked up again on each call.
 */
package home

class ActivityOwnerAccessor(
    val fragment: ProductDetailsFragment,
    val kind: Int
) : () -> Any? {
    /**
     * Kinds repeat in threes: 0, 3 and 6 return the store, 1, 4 and 7 return the extras, and 2, 5
     * and any other value return the factory. requireActivity throws if the fragment is not
     * attached when this is called.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment.requireActivity().defaultViewModelProviderFactory
        3 -> fragment.requireActivity().viewModelStore
        4 -> fragment.requireActivity().defaultViewModelCreationExtras
        5 -> fragment.requireActivity().defaultViewModelProviderFactory
        6 -> fragment.requireActivity().viewModelStore
        7 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
