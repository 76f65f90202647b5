package app.network.requests

/** Fetches a user's profile from the API. */
class UserProfileContinuation(private val repository: UserProfileRepository, private val url: String, private val token: String) {
    /**
     * The profile at url; the user's authorization (token) goes into the headers.
     */
    suspend operator fun invoke() = repository.apiInterface.getUserProfile(url, repository.buildHeaders(token))
}
