package u

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the billing client, off the main thread, whether each of the orders' products was bought
 * in-app, then binds the order rows again on the main thread so their buttons show that state.
 */
class PurchaseQueryBlock(
    private val owner: OrderCallbacks,
    private val items: ArrayList<*>,
    private val client: BillingClient
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A client that is not ready skips both the queries and the rebind.
        if (!client.isReady) return
        for (item in items) owner.queryPurchaseStatus(item.toString())
        // Row views are touched only on the main thread.
        withContext(Dispatchers.Main, MainThreadUpdateBlock(owner))
    }
}
