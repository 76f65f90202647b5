package app.fenteto.android.network.models.shipping

/**
 * A coupon line of an order: code and discount amount.
 */
data class Coupons(
    var amount: String = "",
    var code: String = ""
)
