package app.fenteto.android.network.models.shipping

import app.fenteto.android.network.models.order.ProductItems
import app.fenteto.android.network.models.userProfile.Shipping

/**
 * Request body of the applicable shipping methods call: the address and the cart lines.
 */
data class ShippingMethodModel(
    val methods: List<*> = emptyList<Any>(),
    val shipping: Shipping = Shipping(),
    val line_items: ArrayList<ProductItems> = ArrayList()
)
