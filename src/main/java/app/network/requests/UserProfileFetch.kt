/*
 * Fetches a user profile; userId goes to createQueryMap, not straight into the API call.
 */
package app.network.requests

class UserProfileFetch ( private val repository: UserRepository, private val token : String, private val userId:String
) {
    suspend operator fun invoke() = repository.api.getUserProfile(token,repository.createQueryMap(userId))
}
