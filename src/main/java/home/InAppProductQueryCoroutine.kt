package home

import app.fenteto.android.BaseApplication
import callbacks.MultiCallback
import com.android.billingclient.api.a_2
import com.android.billingclient.api.i_2
import kotlinx.coroutines.suspendCancellableCoroutine

class InAppProductQueryCoroutine(
    private val activity: ProductDetailsFragment,
    private val productId: String,
    private val purchase: i_2?
) {

    suspend fun run() {
        // Queries "inapp" purchases; the listener resumes with a flag for productId
        val purchaseExists = suspendCancellableCoroutine<Boolean> { continuation ->
            val billingClient = (activity.provideApplication() as BaseApplication).billingClient
            val builder = a_2(1)
            builder.b = "inapp"
            val params = a_2(builder)
            val listener = MultiCallback(19, continuation, productId)
            billingClient.d(params, listener)
        }

        // A null purchase throws here, and only after the billing query has already finished.
        val purchaseHash = purchase!!
        if (!purchaseExists) {
            val hash = purchaseHash.a()?.a.orEmpty()
            // Both branches handle the purchase; only the flag decides whether the button is also
            // disabled.
            ProductDetailsFragment.handlePurchase(activity, purchaseHash, hash)
        } else {
            val hash = purchaseHash.a()?.a.orEmpty()
            ProductDetailsFragment.handlePurchase(activity, purchaseHash, hash)
            activity.binding.btnInApp.isEnabled = false
            // 51 of 255 alpha is about 20% opacity, so the disabled button appears dimmed.
            activity.binding.btnInApp.background.alpha = 51
        }
    }
}
