package app.loader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.shipping.ShippingMethodModel
import app.fenteto.android.network.models.shipping.ShippingMethodResponse
import app.fenteto.android.network.models.userProfile.UserProfileData
import app.network.requests.CheckoutRepository
import home.ClickEvent
import kotlinx.coroutines.launch

/** The shipping address and method screens' model: the applicable shipping methods and the saved shipping address. */
class ShippingViewModel(val repository: CheckoutRepository) : ViewModel() {

    /** The shipping methods for an address (written by [ShippingMethodSelect]). */
    val shippingMethodLiveData = MutableLiveData<Resource<ArrayList<ShippingMethodResponse>>>()

    /** The same methods under the name the cart reads. */
    val methodsLiveData: LiveData<Resource<ArrayList<ShippingMethodResponse>>> get() = shippingMethodLiveData

    /** A tap on the shipping form (save). */
    val saveShippingEvent = MutableLiveData<ClickEvent?>()

    /** The store's answer to saving the shipping address (written by [SaveShippingCoroutine]). */
    val saveShippingResult = MutableLiveData<Resource<UserProfileData>>()

    /** Loads the shipping methods at [url] for the address and lines in [model]. */
    fun fetchShippingMethods(url: String, model: ShippingMethodModel) {
        // this@ShippingViewModel passes the model, since plain this is the coroutine scope here.
        // Each call launches separately, so a slow answer for an earlier address can land after a
        // newer one.
        viewModelScope.launch { ShippingMethodSelect(this@ShippingViewModel, url, model)() }
    }
}
