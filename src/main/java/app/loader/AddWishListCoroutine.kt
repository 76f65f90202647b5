package app.loader

import util.ViewModelFactory
import app.network.requests.RemoveFromWishListRequest
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.wishlist.AddWishList
import home.ResultObserver

suspend fun AddWishListCoroutine(
    wishListViewModel: WishListViewModel,
    action: String,
    note: AddWishList,
    postId: String,
    onResult: ResultObserver
) {
    val resource =
        ViewModelFactory.execute(
            RemoveFromWishListRequest(
                wishListViewModel.repository,
                postId,
                action,
                note
            )
        )
    // Anything other than Success, including Failure, reports false.
    when (resource) {
        is Resource.Success -> {
            onResult.invoke(true)
        }

        else -> {
            onResult.invoke(false)
        }
    }
    // LiveData is updated after onResult, so the observer callback fires first.
    wishListViewModel.wishListLiveData.value = resource
}
