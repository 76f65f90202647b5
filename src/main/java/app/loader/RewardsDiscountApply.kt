/*
 * Sends GetEffectiveDiscountRequest with query and the discount model through
 * ViewModelFactory.execute; the answer replaces owner.discountLiveData's value when
 * RewardsViewModel.applyRewardsDiscount runs this.
 */
package app.loader

import app.network.requests.GetEffectiveDiscountRequest
import app.fenteto.android.network.models.rewards.EffectiveRewardsDiscountModel
import repository.BaseRepository as ViewModelFactory

class RewardsDiscountApply(private val owner: RewardsViewModel, private val query: String, private val model: EffectiveRewardsDiscountModel) {
    suspend operator fun invoke() {
        owner.discountLiveData.value =
            ViewModelFactory.execute(GetEffectiveDiscountRequest(owner.repository, query, model))
    }
}
