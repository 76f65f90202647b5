package app.network.requests

/** Fetches the list of published admin apps. */
class AppsFetchContinuation(
    private val repository: AdminRepository,
    private val headers: HashMap<String, String>,
) {
    /**
     * The admin headers and the caller's headers are passed as two separate maps.
     */
    suspend operator fun invoke() = repository.api.fetchApps(AdminRepository.buildAdminHeaders(repository), headers)
}
