package app.network.requests

/** Logs out of the admin API. */
class AdminLogoutContinuation(private val repository: AdminRepository) {
    /**
     * Authenticates with the admin token headers alone, not a user token.
     */
    suspend operator fun invoke() = repository.api.performAdminLogout(AdminRepository.buildAdminHeaders(repository))
}
