package app.fenteto.android.network.models.iap

/**
 * Request body of the in-app purchase check.
 */
data class IAPModel(
    val packageName: String = "",
    val purchaseToken: String = "",
    val productId: String = ""
)
