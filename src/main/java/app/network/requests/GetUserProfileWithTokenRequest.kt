package app.network.requests

class GetUserProfileWithTokenRequest(
    private val repository: AuthRepository2,
    private val userId: String,
    private val token: String
) {
    /**
     * Same request as GetUserProfileRequest2, made through AuthRepository2's apiInterface, but
     * the answer is read as the login screen's status wrapper rather than as the profile.
     */
    suspend fun execute() = repository.apiInterface.getUserProfileStatus(userId, repository.k(token =token))
}
