package billing

import androidx.room.e
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import kotlinx.coroutines.launch
import u.OrderCallbacks
import u.PurchaseRestoreCoroutine

/**
 * Answers the one-product details query of [u.QueryProductLambda]: each product the store returns
 * starts the purchase restore for [productId] on the owner's scope; [dispatcher] carries the
 * owner on to the checkout-state update. A failed query does nothing.
 */
class ProductQueryCallback(
    private val owner: OrderCallbacks,
    private val productId: String,
    private val dispatcher: e
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(result: BillingResult, productDetailsList: List<ProductDetails>) {
        // Every response code other than OK ends here, and no restore is launched.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        for (details in productDetailsList) {
            // One restore coroutine is launched for each returned product. An empty list launches
            // none.
            owner.scope.launch(block = PurchaseRestoreCoroutine(owner, productId, dispatcher, details))
        }
    }
}
