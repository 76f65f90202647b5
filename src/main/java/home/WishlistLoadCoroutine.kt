package home

import kotlinx.coroutines.CoroutineScope

/**
 * Shows the wishlist's pages in the product list as they load (a grid or rows, as the screen
 * is set).
 */
class WishlistLoadCoroutine(val fragment: WishListFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each page uses the layout isGridView names when that page arrives. A view switch takes
        // effect with the next page.
        fragment.viewModel.flow.collect { page ->
            if (fragment.isGridView) fragment.binding.amsProductListComposeView.updateGridView(page)
            else fragment.binding.amsProductListComposeView.updateListView(page)
        }
    }
}
