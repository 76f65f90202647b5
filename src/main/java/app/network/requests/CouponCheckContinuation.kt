/*
 * Sends one coupon check per call; CouponRepository.checkCoupon passes its url in as couponCode.
 */
package app.network.requests

/** Checks a coupon code. */
class CouponCheckContinuation(
    private val repository: CouponRepository,
    private val couponCode: String,
) {
    suspend operator fun invoke() = repository.api.checkCoupon(couponCode, repository.buildHeaders())
}
