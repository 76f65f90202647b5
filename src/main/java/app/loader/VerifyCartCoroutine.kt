/*
 * Sends the cart items and grand total for verification through ViewModelFactory.execute. The
 * resulting resource is stored in cartLiveData whether the request succeeded or failed.
 */
package app.loader

import repository.BaseRepository as ViewModelFactory
import app.network.requests.CartVerificationFetch
import app.fenteto.android.network.models.cart.VerifyCartItems

suspend fun VerifyCartCoroutine(
    apiViewModel: CartViewModel,
    cartModel: VerifyCartItems,
    grandTotal: String
) {
    apiViewModel.cartLiveData.value =
        ViewModelFactory.execute(
            CartVerificationFetch(
                apiViewModel.repository,
                cartModel,
                grandTotal
            )
        )
}
