package app.network.requests

import app.fenteto.android.network.models.order.GetOrderDetails

/**
 * Lambda for GetOrderDetails API request.
 *
 * @param repository The UserRepository instance
 * @param orderId The API endpoint of the order
 * @param orderDetails The GetOrderDetails request body
 */
class OrderDetailsLambda(
    private val repository: UserRepository,
    private val orderId: String,
    private val orderDetails: GetOrderDetails
) {
    /**
     * orderId is passed where the API expects the endpoint, and headers are built without an auth
     * token.
     */
    suspend operator fun invoke() = 
        repository.api.getOrderDetails(orderId, repository.buildHeaders(), orderDetails)
}
