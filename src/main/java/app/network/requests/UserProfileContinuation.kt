package app.network.requests

/** Fetches a user's profile from the API. */
class UserProfileContinuation(private val repository: UserProfileRepository, private val token: String, private val userId: String) {
    /**
     * userId goes into the headers, not the URL or body.
     */
    suspend operator fun invoke() = repository.apiInterface.getUserProfile(token, repository.buildHeaders(userId = userId))
}
