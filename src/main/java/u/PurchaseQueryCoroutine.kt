/*
 * Runs PurchaseQueryBlock, built from owner, items and the billing client, on the IO dispatcher
 * and suspends until that block completes.
 */
package u

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchaseQueryCoroutine(
    val owner: OrderCallbacks,
    val items: ArrayList<*>,
    val params: com.android.billingclient.api.BillingClient
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        withContext(Dispatchers.IO, PurchaseQueryBlock(owner, items, params))
    }
}
