package app.network.requests

/**
 * Lambda for GetInitData API request.
 *
 * @param repository The HomeRepository instance
 * @param endpoint The API endpoint
 */
class InitDataLambda(
    private val repository: HomeRepository,
    private val endpoint: String
) {
    /**
     * Takes no auth token, so headers come from buildHeaders() with no arguments.
     */
    suspend operator fun invoke() = 
        repository.api.getInitData(endpoint, repository.buildHeaders())
}
