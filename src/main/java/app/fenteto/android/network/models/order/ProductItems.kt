package app.fenteto.android.network.models.order

/**
 * A cart line as the shipping and cart checks take it.
 */
data class ProductItems(
    var product_id: String = "",
    var variation_id: String = "",
    var quantity: Int = 0
)
