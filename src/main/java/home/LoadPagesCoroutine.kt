package home

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the pages list of [fragment] again from its first page, with the address and query the
 * fragment has just put in its view model; the list view's paging items read them anew.
 */
class LoadPagesCoroutine(
    private val fragment: PageListFragment,
    @Suppress("unused") private val continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The binding exists only with the view, so a coroutine ending after the screen was left
        // does nothing.
        if (fragment.isAdded && fragment.view != null) {
            fragment.binding.amsPageListView.updateData()
        }
    }
}
