package home

import app.fenteto.android.BaseApplication
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * The wishlist's in-app purchase check of product [id]: a product is sold in-app when its hidden
 * custom field `_ams_iap_android` names a Play product. If Play offers it, the purchase starts
 * (through [BillingResultHandler]) and [isIAP] hears true; otherwise false, and the product goes
 * to the cart.
 */
class IapCheckCoroutine(
    val fragment: WishListFragment,
    val id: String,
    val isIAP: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Products are matched by id as text. A product not in the wishlist has no Play id and
        // gets false.
        val product = fragment.wishListItems.firstOrNull { it.id.toString() == id }
        val playId = product?.ams_acf.orEmpty()
            .firstOrNull { it.label.equals("_ams_iap_android", ignoreCase = true) }?.value?.toString()
        val client = (fragment.provideApplication() as BaseApplication).billingClient
        // Without a Play id, or while the billing client isn't connected, no query is made and the
        // answer is false.
        val details: ProductDetails? = if (playId.isNullOrEmpty() || !client.isReady) null else
            suspendCancellableCoroutine { continuation ->
                val item = QueryProductDetailsParams.Product.newBuilder().setProductId(playId).setProductType("inapp").build()
                val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(item)).build()
                client.queryProductDetailsAsync(params) { result, list ->
                    if (continuation.isActive) {
                        // Response code 0 is the billing library's OK. Any other code, or a list
                        // lacking the asked id, counts as not sold in-app.
                        continuation.resume(if (result.responseCode == 0) list.firstOrNull { it.productId == playId } else null)
                    }
                }
            }
        withContext(Dispatchers.Main) {
            // The fragment may have been left while the query ran, which also gives false.
            if (details == null || !fragment.isAdded) {
                isIAP(false)
            } else {
                fragment.billingClient = details
                isIAP(true)
                // A later false from the purchase turns the answer back, so isIAP can hear true
                // and then false.
                BillingResultHandler(true, fragment, id, { ok: Any? -> if (ok == false) isIAP(false) }, 3)
                    .invoke(Pair(true, details))
            }
        }
    }
}
