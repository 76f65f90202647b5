/*
 * Verifies an in-app purchase for the given tag and item by passing the request as a lambda to
 * ViewModelFactory.execute, then stores the result in purchaseLiveData.
 */
package app.loader

import repository.BaseRepository as ViewModelFactory
import app.network.requests.verifyIapPurchaseRequest
import app.fenteto.android.network.models.iap.IAPModel

suspend fun VerifyPurchaseCoroutine(
    wishListViewModel: WishListViewModel,
    tag: String,
    item: IAPModel
) {
    wishListViewModel.purchaseLiveData.value =
        ViewModelFactory.execute {
            verifyIapPurchaseRequest(
                wishListViewModel.repository, tag, item
            )
        }
}
