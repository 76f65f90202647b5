package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.requests.RewardsRepository

/**
 * Holds rewards and discount results; both are written by CouponLoad and RewardsDiscountApply.
 */
class RewardsViewModel(
    val repository: RewardsRepository
) : ViewModel() {

    val rewardsLiveData = MutableLiveData<ApiState<Any?>>()
    val discountLiveData = MutableLiveData<ApiState<Any?>>()
}
