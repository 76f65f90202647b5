/*
 * Sends a wish-list request through ViewModelFactory.execute with the given action, note and post
 * id, reports the outcome through onResult, and then publishes the returned resource on the view
 * model's wishListLiveData.
 */
package app.loader

import repository.BaseRepository as ViewModelFactory
import app.network.requests.removeFromWishListRequest
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.wishlist.AddWishList

suspend fun AddWishListCoroutine(
    wishListViewModel: WishListViewModel,
    action: String,
    note: AddWishList,
    postId: String,
    onResult: (Boolean) -> Unit
) {
    val resource =
        ViewModelFactory.execute {
            removeFromWishListRequest(
                wishListViewModel.repository,
                postId,
                action,
                note
            )
        }
    // Only Resource.Success reports true; every other resource reports false. onResult runs before
    // the LiveData is assigned, so code in the callback still reads the previous value.
    when (resource) {
        is Resource.Success -> {
            onResult.invoke(true)
        }

        else -> {
            onResult.invoke(false)
        }
    }
    // The resource is stored whatever its outcome, so observers also receive failures.
    wishListViewModel.wishListLiveData.value = resource
}
