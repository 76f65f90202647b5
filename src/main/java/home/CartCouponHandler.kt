package home

import app.fenteto.android.network.models.cart.CouponModelElement

/**
 * Coupon taps of the cart: kind 0 applies an offered coupon; any other kind is a tap on an
 * applied coupon, handled as [MultiActionLambda] case 1 does (true removes it).
 */
class CartCouponHandler(
    private val fragment: CartFragment,
    private val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // The first argument must be a coupon; anything else fails the cast.
        val coupon = p1 as CouponModelElement
        when (kind) {
            // An offered coupon without a code is ignored.
            0 -> coupon.code?.let { fragment.applyCoupon(it) }
            else -> MultiActionLambda(fragment, 1).invoke(coupon, p2)
        }
    }
}
