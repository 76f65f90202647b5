package app.network.requests

/**
 * Lambda for AsyncDashboard API request.
 *
 * @param repository The HomeRepository instance
 * @param endpoint The API endpoint
 */
class AsyncDashboardLambda(
    private val repository: HomeRepository,
    private val endpoint: String
) {
    /**
     * Each call builds fresh headers, so header changes made in the repository take effect on the
     * next invoke.
     */
    suspend operator fun invoke() = 
        repository.api.getAsyncDashboard(endpoint, repository.buildHeaders())
}
