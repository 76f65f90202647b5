package app.network.requests

/** Fetches all orders for a user. */
class OrdersFetchContinuation(
    private val repository: OrdersRepository,
    private val token: String,
    private val userId: String,
    private val filters: HashMap<String, String>,
) {
    /**
     * Filters are passed to the API unchanged; an empty map applies no filters.
     */
    suspend operator fun invoke() = repository.api.getAllOrders(token, repository.buildHeaders(userId = userId), filters)
}
