package app.network.requests

class GetUserProfileWithTokenRequest(
    private val repository: AuthRepository2,
    private val userId: String,
    private val token: String
) {
    /**
     * Same call as GetUserProfileRequest2, but made through AuthRepository2's apiInterface.
     */
    suspend fun execute() = repository.apiInterface.getUserProfile(userId, repository.k(token =token))
}
