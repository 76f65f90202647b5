package app.fenteto.android.network.models.order

/**
 * The chosen shipping line of an order.
 */
data class ShippingMethod(
    var cost: String = "",
    var title: String = "",
    var method_id: String = "",
    var id: String = ""
)
