package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository as ViewModelFactory

/**
 * Repository for user orders operations.
 *
 * @param api The API interface.
 */
class OrdersRepository(val api: ApiInterface) : ViewModelFactory() {

    /** A page of the orders at [url] of the user whose authorization is [token]. */
    suspend fun getOrders(url: String, token: String, filters: HashMap<String, String>) =
        safeApiCall { OrdersFetchContinuation(this, url, token, filters)() }
}
