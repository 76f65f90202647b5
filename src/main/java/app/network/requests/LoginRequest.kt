/*
 * Sends a login; AuthRepository2.login passes its url as token, which is sent first, then k() and
 * the credentials map unchanged.
 */
package app.network.requests

class LoginRequest(
    private val repository: AuthRepository2,
    private val token: String,
    private val credentials: HashMap<String, Any?>
) {
    suspend fun execute() = repository.apiInterface.login(
        token,
        repository.k(),
        credentials
    )
}
