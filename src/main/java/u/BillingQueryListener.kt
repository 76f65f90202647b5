/*
 * Turns Play Billing's callback-based product-details and purchases queries into a result for a
 * suspended coroutine. One instance can serve either query and resumes the shared continuation
 * with the result list, or with an empty list on any non-OK response code, so a failed query
 * reaches the caller as an empty list rather than an error. Each resume passes a no-op
 * cancellation handler from ErrorIgnoringCallback.
 */
package u

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

import kotlinx.coroutines.CancellableContinuation

/**
 * The continuation is typed Any? because the two listener interfaces resume it with different list
 * types. A CancellableContinuation may be resumed only once, so each instance should answer a
 * single query.
 */
class BillingQueryListener(
    val continuation: CancellableContinuation<Any?>
) : ProductDetailsResponseListener, PurchasesResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // we have product details
            continuation.resume(productDetailsList, ErrorIgnoringCallback.productsSuccess)
        } else {
            // the query failed, resume with an empty list
            continuation.resume(emptyList<ProductDetails>(), ErrorIgnoringCallback.productsFailure)
        }
    }

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // we have purchases
            continuation.resume(purchasesList, ErrorIgnoringCallback.purchasesSuccess)
        } else {
            // the query failed, resume with an empty list
            continuation.resume(emptyList<Purchase>(), ErrorIgnoringCallback.purchasesFailure)
        }
    }

}
