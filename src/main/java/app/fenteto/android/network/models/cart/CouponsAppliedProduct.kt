package app.fenteto.android.network.models.cart

/**
 * The coupons applied to the cart, as the cart check returns them.
 */
class CouponsAppliedProduct : ArrayList<CouponsAppliedProduct.CouponProperties>() {

    /** An applied coupon: its code and the discount it gives. */
    data class CouponProperties(
        val code: String = "",
        val amount: String? = null
    )
}
