/*
 * Sends one orders request per invoke, run inside the safeApiCall of OrdersRepository.getOrders.
 */
package app.network.requests

/** Fetches all orders for a user. */
class OrdersFetchContinuation(
    private val repository: OrdersRepository,
    private val url: String,
    private val token: String,
    private val filters: HashMap<String, String>,
) {
    /**
     * The token goes into buildHeaders, while filters pass unchanged to getAllOrders.
     */
    suspend operator fun invoke() = repository.api.getAllOrders(url, repository.buildHeaders(token), filters)
}
