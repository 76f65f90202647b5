package app.loader

import androidx.lifecycle.MutableLiveData
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.order.CreateOrderResponse
import app.fenteto.android.network.models.order.GetOrderDetails
import home.NetworkResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.requests.UserRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CheckoutViewModel2 : ViewModel() {
    /**
     * Must be assigned before postBody or any coroutine uses it, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: UserRepository
    lateinit var detailsLiveData: MutableLiveData<Any?>
    lateinit var loginLiveData: MutableLiveData<Any?>
    lateinit var cartLiveData: MutableLiveData<Any?>
    lateinit var statusLiveData: MutableLiveData<Any?>

    fun postBody(
        endpoint: String?,
        token: String,
        body: HashMap<String, Any?>
    ): Job {
        // The returned Job lets the caller cancel or await this request.
        return viewModelScope.launch {
            loginLiveData.value = repository.postBody(endpoint, token, body)
        }
    }

    /** The order placed by [createOrder]: loading, then the created order or the store's message. */
    val checkoutApiResponse = MutableLiveData<NetworkResult<CreateOrderResponse>>()

    /** The order polled by [getOrderDetails] (its `status` tells whether it was paid). */
    val orderDetailsApiResponse = MutableLiveData<NetworkResult<CreateOrderResponse>>()

    /** The status of the placed order, as the payment screen follows it. */
    val orderStatusResponse = MutableLiveData<NetworkResult<CreateOrderResponse>>()

    /** Places the order [body] at [url] (`post_create_order`, or the guest one with an empty [token]). */
    fun createOrder(url: String, token: String, body: HashMap<String, Any>) {
        checkoutApiResponse.value = NetworkResult.Loading()
        postBody(url, token, HashMap<String, Any?>(body)).invokeOnCompletion {
            checkoutApiResponse.postValue(resultOf(loginLiveData.value))
        }
    }

    /** Asks [url] (`get_order_details`) for the order named in [orderDetails]. */
    fun getOrderDetails(url: String, orderDetails: GetOrderDetails) {
        orderDetailsApiResponse.value = NetworkResult.Loading()
        viewModelScope.launch(block = OrderDetailsCoroutine(this, url, orderDetails)).invokeOnCompletion {
            orderDetailsApiResponse.postValue(resultOf(cartLiveData.value))
        }
    }

    /** Loads the store's payment methods at [url] into detailsLiveData. */
    fun getPaymentMethods(url: String) {
        viewModelScope.launch(block = FetchCoroutine(this, url))
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> resultOf(value: Any?): NetworkResult<T> = when (value) {
        is Resource.Success<*> -> NetworkResult.Success(value.value as T)
        is Resource.Failure -> NetworkResult.Error(value.errorBody?.message ?: "Something went wrong")
        else -> NetworkResult.Error("Something went wrong")
    }
}
