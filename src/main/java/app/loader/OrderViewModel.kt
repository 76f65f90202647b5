package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.fenteto.android.network.models.order.CreateOrderResponse

/** The order picked in the orders list, for the order details screen (activity scope). */
class OrderViewModel : ViewModel() {

    /** The picked order, as the details screen reads it. */
    val orderLiveData = MutableLiveData<CreateOrderResponse>()

    /** The same order under the name the orders list writes. */
    val orderResponse: MutableLiveData<CreateOrderResponse> get() = orderLiveData
}
