package app.network.requests

import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.order.GetOrderDetails
import repository.BaseRepository as ViewModelFactory

/**
 * Holds the API for user requests.
 */
class UserRepository (val api : ApiInterface): ViewModelFactory() {

    /** Creates an order at [endpoint] with the user's [token] (empty for a guest). */
    suspend fun postBody(endpoint: String?, token: String, body: HashMap<String, Any?>) =
        safeApiCall { CreateOrderLambda(this, endpoint.orEmpty(), token, body)() }

    /** The store's payment methods at [url]. */
    suspend fun initData(url: String) = safeApiCall { PaymentMethodsFetch(this, url)() }

    /** The order at [url] named in [orderDetails], polled for its status after payment. */
    suspend fun createOrder(url: String, orderDetails: GetOrderDetails) =
        safeApiCall { OrderDetailsLambda(this, url, orderDetails)() }

    /** The profile at [url] of the user whose authorization is [token]. */
    suspend fun postString(url: String, token: String) =
        safeApiCall { UserProfileFetch(this, url, token)() }
}
