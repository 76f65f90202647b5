package home

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the whole wishlist once, for its products and their number (the wishlist observers
 * then fill the screen's list and count).
 */
class WishlistCountCoroutine(val fragment: WishListFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Its results reach the screen through the wishlist observers, not through this coroutine.
        fragment.viewModel.loadWishlist()
    }
}
