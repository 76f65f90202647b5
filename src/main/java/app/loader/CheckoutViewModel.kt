package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Checkout flags the address screens share (activity scope). */
class CheckoutViewModel : ViewModel() {

    /** True after the billing or shipping address was edited. */
    val isAddressEdited = MutableLiveData<Boolean>()

    /** True when the shipping methods must be fetched again for a changed address. */
    val isNeedToRefreshShipping = MutableLiveData<Boolean>()

    /** True when both the billing and the shipping address were confirmed on the address screen. */
    val confirmEnabled = MutableLiveData<Boolean>()
}
