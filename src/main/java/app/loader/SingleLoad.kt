/*
 * Runs one CouponCheckContinuation with state for the owner's repository and publishes the result
 * on owner.couponLiveData.
 */
package app.loader

import app.network.requests.CouponCheckContinuation
import repository.BaseRepository as ViewModelFactory

class SingleLoad(private val owner: ApplyCouponViewModel, private val state: String) {
    suspend operator fun invoke() {
        owner.couponLiveData.value = ViewModelFactory.execute(CouponCheckContinuation(owner.repository, state))
    }
}
