package app.fenteto.android.network.models.cart

/**
 * A coupon the store offers: its code and amount; [discount] is the money it takes off the
 * subtotal sent with the look-up.
 */
data class CouponModelElement(
    val code: String? = null,
    val amount: String? = null,
    val discount: String? = null
)
