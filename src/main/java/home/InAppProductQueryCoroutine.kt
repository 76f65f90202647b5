/*
 * Asks the billing client for the user's in-app purchases, then shows the product with its
 * formatted price and, if productId is already owned, also disables the in-app button. The
 * coroutine stays suspended until the purchases listener resumes it with whether any returned
 * purchase lists productId among its products.
 */
package home

import app.fenteto.android.BaseApplication
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class InAppProductQueryCoroutine(
    private val activity: ProductDetailsFragment,
    private val productId: String,
    private val purchase: ProductDetails?
) {

    suspend fun run() {
        // Queries "inapp" purchases; the listener resumes with a flag for productId
        val purchaseExists = suspendCancellableCoroutine<Boolean> { continuation ->
            val billingClient = (activity.provideApplication() as BaseApplication).billingClient
            val builder = QueryPurchasesParams.newBuilder()
            builder.setProductType("inapp")
            val params = builder.build()
            val listener = PurchasesResponseListener { _, purchases ->
                continuation.resume(purchases.any { productId in it.products })
            }
            billingClient.queryPurchasesAsync(params, listener)
        }

        // purchase must be non-null here, and a null only throws after the billing query has
        // completed.
        val purchaseHash = purchase!!
        if (!purchaseExists) {
            // A product without one-time offer details gets an empty price string.
            val hash = purchaseHash.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
            ProductDetailsFragment.showInAppPurchase(activity, purchaseHash, hash)
        } else {
            val hash = purchaseHash.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
            ProductDetailsFragment.showInAppPurchase(activity, purchaseHash, hash)
            activity.binding.btnInApp.isEnabled = false
            // Drawable alpha runs 0 to 255, so 51 dims the button background to a fifth of full
            // opacity.
            activity.binding.btnInApp.background.alpha = 51
        }
    }
}
