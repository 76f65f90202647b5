package app.fenteto.android.network.models.cart

import app.fenteto.android.network.models.order.ProductItems

/**
 * Request body of the cart check: the cart's lines and the applied coupon codes.
 */
data class VerifyCartItems(
    var line_items: ArrayList<ProductItems> = ArrayList(),
    var coupon_lines: ArrayList<String> = ArrayList()
)
