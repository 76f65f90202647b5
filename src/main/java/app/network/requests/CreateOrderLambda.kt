package app.network.requests

/**
 * Lambda for CreateOrder API request.
 *
 * @param repository The UserRepository instance
 * @param endpoint The API endpoint
 * @param authToken The authorization token
 * @param orderBody The order request body map
 */
class CreateOrderLambda(
    private val repository: UserRepository,
    private val endpoint: String,
    private val authToken: String,
    private val orderBody: HashMap<String, Any?>
) {
    /**
     * Returns whatever createOrder returns; failures propagate to the caller.
     */
    suspend operator fun invoke() =
        repository.api.createOrder(endpoint, repository.buildHeaders(authToken), orderBody)
}
