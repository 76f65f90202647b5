package app.network.requests

import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.rewards.EffectiveRewardsDiscountModel
import repository.BaseRepository as ViewModelFactory

/** Repository for rewards/points. */
class RewardsRepository(val api: ApiInterface) : ViewModelFactory() {

    /** The points-and-rewards settings at [url] (`get_pr_settings`). */
    suspend fun getRewards(url: String) = safeApiCall { RewardsPointsContinuation(this, url)() }

    /** The discount that the points in [model] give, from [url] (`get_pr_effective_discount`). */
    suspend fun getEffectiveDiscount(url: String, model: EffectiveRewardsDiscountModel) =
        safeApiCall { GetEffectiveDiscountRequest(this, url, model).execute() }
}
