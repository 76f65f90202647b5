package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.models.rewards.EffectiveRewardsDiscountModel
import kotlinx.coroutines.launch
import app.network.requests.RewardsRepository

/**
 * Holds rewards and discount results; both are written by CouponLoad and RewardsDiscountApply.
 */
class RewardsViewModel(
    val repository: RewardsRepository
) : ViewModel() {

    val rewardsLiveData = MutableLiveData<ApiState<Any?>>()
    val discountLiveData = MutableLiveData<ApiState<Any?>>()

    /** Loads the points-and-rewards settings at [url] (`get_pr_settings`) into rewardsLiveData. */
    fun getRewardsData(url: String) {
        viewModelScope.launch { CouponLoad(this@RewardsViewModel, url)() }
    }

    /** Asks [url] (`get_pr_effective_discount`) what the points in [model] take off; the answer goes to discountLiveData. */
    fun applyRewardsDiscount(url: String, model: EffectiveRewardsDiscountModel) {
        viewModelScope.launch { RewardsDiscountApply(this@RewardsViewModel, url, model)() }
    }
}
