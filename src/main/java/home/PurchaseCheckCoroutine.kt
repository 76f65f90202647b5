/*
 * Compares the product's id with the expected id and calls the handler with true and the details
 * on a match, otherwise with false and null.
 */
package home

import com.android.billingclient.api.ProductDetails

class PurchaseCheckCoroutine(
    private val expectedId: String,
    private val purchase: ProductDetails,
    private val onResult: BillingResultHandler
) {
    suspend fun invokeSuspend() {

            val isPurchased = expectedId == purchase.productId

            if (isPurchased) {
                onResult(Pair(true, purchase))
            } else {
                onResult(Pair(false, null))
            }
        }


}
