/*
 * Runs one RewardsPointsContinuation for the owner's repository and stores whatever
 * ViewModelFactory.execute returns in owner.rewardsLiveData.
 */
package app.loader

import app.network.requests.RewardsPointsContinuation
import repository.BaseRepository as ViewModelFactory

class CouponLoad(private val owner: RewardsViewModel, private val state: String) {
    suspend operator fun invoke() {
        owner.rewardsLiveData.value = ViewModelFactory.execute(RewardsPointsContinuation(owner.repository, state))
    }
}
