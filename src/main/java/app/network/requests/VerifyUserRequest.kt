/*
 * Checks a username; AuthRepository2.verifyUser passes its url as token, which is sent first, with
 * k() and a one-entry username map.
 */
package app.network.requests

class VerifyUserRequest(
    private val repository: AuthRepository2,
    private val token: String,
    private val username: String
) {
    suspend fun execute() = repository.apiInterface.verifyUser(
        token,
        repository.k(),
        hashMapOf("username" to username)
    )
}
