package app.fenteto.android.network.models.cart

import app.fenteto.android.network.models.asyncDashboard.Attribute
import app.fenteto.android.network.models.asyncDashboard.Value

/**
 * A product line of the local cart (stored as "cart_products"): prices and quantity as shown, id the product (or parent) id, variationId the chosen variation ("" for none).
 */
data class CartProductItem(
    var name: String = "",
    var price: String = "",
    var oldPrice: String = "",
    var quantity: String = "1",
    var imageUrl: String = "",
    var id: Long = 0,
    var variationId: String? = null,
    var selectedAttributes: ArrayList<Attribute> = ArrayList(),
    var attributes: String? = null,
    var points: Double = 0.0,
    var stockStatus: String? = null,
    var inStock: Boolean = true,
    var stockStatusVisible: Boolean = false,
    var onSale: Boolean = false,
    var ratingCount: Int = 0,
    var averageRating: String = "",
    var value: Value? = null,
    var originalProduct: Value? = null
)
