package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.cart.CouponModelElement
import app.network.requests.CouponRepository
import kotlinx.coroutines.launch

/** The cart's coupon model: looks up a coupon code with the store. */
class ApplyCouponViewModel(val repository: CouponRepository) : ViewModel() {

    /** The coupons matching the code looked up last (written by [SingleLoad]). */
    val couponLiveData = MutableLiveData<Resource<ArrayList<CouponModelElement>>>()

    /** Looks up the coupon at [url] (the coupons address with the code). */
    fun checkCoupon(url: String) {
        // The lookup runs in viewModelScope, so it is cancelled when the model is cleared. Calls
        // are not merged: two quick calls run two lookups.
        viewModelScope.launch { SingleLoad(this@ApplyCouponViewModel, url)() }
    }

    /** The coupons applied in the cart: code, and the money each takes off as its amount. */
    val appliedCoupons = ArrayList<CouponModelElement>()
}
