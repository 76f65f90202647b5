package home

// which: 0 returns the activity's view model store, 1 its creation extras, otherwise its view model factory
fun ActivityOwnerLambda(
    host: ProductCategoryFragment,
    which: Int
): () -> Any = {
    when (which) {
        // The activity's stores are returned, so any view model built from them is shared with the
        // activity rather than scoped to this fragment.
        0 -> host.requireActivity().viewModelStore
        1 -> host.requireActivity().defaultViewModelCreationExtras
        else -> host.requireActivity().defaultViewModelProviderFactory
    }
}
