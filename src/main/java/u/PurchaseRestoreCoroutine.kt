/*
 * Asks owner for the purchase status of a token, passing an empty string when the token is null.
 * It then launches CheckoutStateCoroutine on the target's scope, so the update runs on the main
 * thread. Both outcomes of the sync token check launch that same coroutine.
 */
package u

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PurchaseRestoreCoroutine(
    val owner: OrderCallbacks,
    val token: String?,
    val database: androidx.room.e,
    val productParams: com.android.billingclient.api.ProductDetails
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val (success, syncToken) = owner.queryPurchaseStatus(token ?: "")
        val target = database.i as OrderCallbacks
        if (syncToken == null) {
            val auth = productParams.oneTimePurchaseOfferDetails
            auth?.let {
                it.formattedPrice
            }
            target.scope.launch(block = CheckoutStateCoroutine(target))
        } else {
            target.scope.launch(block = CheckoutStateCoroutine(target))
        }
    }
}
