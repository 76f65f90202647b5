package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository as ViewModelFactory

/**
 * Repository for coupon checking.
 *
 * @param api The API interface.
 */
class CouponRepository(val api: ApiInterface) : ViewModelFactory() {

    /** Looks up a coupon at [url]. */
    suspend fun checkCoupon(url: String) = safeApiCall { CouponCheckContinuation(this, url)() }
}
