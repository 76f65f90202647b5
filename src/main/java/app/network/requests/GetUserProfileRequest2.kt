/*
 * Fetches a profile; ProfileRepository.getUserProfile passes its url as userId and its token into
 * k(token =).
 */
package app.network.requests

class GetUserProfileRequest2(private val repository: ProfileRepository, private val userId: String, private val token: String) {
    suspend fun execute() = repository.apiInterface.getUserProfile(userId, repository.k(token =token))
}
