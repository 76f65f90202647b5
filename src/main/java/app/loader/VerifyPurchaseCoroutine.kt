package app.loader

import util.ViewModelFactory
import app.network.requests.VerifyIapPurchaseRequest
import app.fenteto.android.network.models.iap.IAPModel

suspend fun VerifyPurchaseCoroutine(
    wishListViewModel: WishListViewModel,
    tag: String,
    item: IAPModel
) {
    // Overwrites purchaseLiveData with the latest result; must run on the main thread.
    wishListViewModel.purchaseLiveData.value =
        ViewModelFactory.execute(
            VerifyIapPurchaseRequest(
                wishListViewModel.repository, tag, item
            )
        )
}
