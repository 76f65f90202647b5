package app.fenteto.android.network.models.shipping

/**
 * A shipping method the store offers for the address: cost and tax are decimal strings.
 */
data class ShippingMethodResponse(
    val id: String = "",
    val title: String = "",
    val method_id: String = "",
    val cost: String = "0",
    val tax: String = "0"
)
