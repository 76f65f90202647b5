package app.loader

import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.wishlist.AddWishList
import kotlinx.coroutines.CoroutineScope

/**
 * Adds [item] to the wishlist at [url] for the user whose authorization is [token]; [onResult]
 * hears whether the store took it before the answer goes to wishlistAddData.
 */
class WishlistAddCoroutine(
    private val viewModel: WishListViewModel,
    private val url: String,
    private val item: AddWishList,
    private val token: String,
    private val onResult: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.repository.addWishList(url, token, item)
        // onResult runs before wishlistAddData is set, so the caller reacts first; a failed call
        // still publishes its Resource.
        onResult(result is Resource.Success)
        viewModel.wishlistAddData.value = result
    }
}
