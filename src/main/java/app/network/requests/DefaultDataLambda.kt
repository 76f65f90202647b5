package app.network.requests

/**
 * Lambda for GetDefaultData API request.
 *
 * @param repository The HomeRepository instance
 * @param endpoint The API endpoint
 */
class DefaultDataLambda(
    private val repository: HomeRepository,
    private val endpoint: String
) {
    suspend operator fun invoke() = 
        repository.api.getDefaultData(endpoint, repository.buildHeaders())
}
