/*
 * Compares the product's ID with expectedCode and passes the handler a (true, details) or (false,
 * null) pair.
 */
package home

import com.android.billingclient.api.ProductDetails

/** Reports to [callback] whether [purchase] carries [expectedCode]. */
class MatchBillingCoroutine(
    val expectedCode: String,
    val purchase: ProductDetails,
    val callback: BillingResultHandler
) {
    suspend fun run() {
        val code = purchase.productId
        // The match is exact and case-sensitive.
        if (expectedCode == code) {
            callback(Pair(true, purchase))
        } else {
            callback(Pair(false, null))
        }
    }
}
