/*
 * Asks the API to verify the given cart items, sent with the token and common query map.
 */
package app.network.requests

import app.fenteto.android.network.models.cart.VerifyCartItems

class CartVerificationFetch ( private val repository: ApiRepository2, private  val cartItems : VerifyCartItems,  private val token : String) {
    suspend operator fun invoke() = repository.apiService.verifyCartItems(cartItems,token,repository.createQueryMap())
}
