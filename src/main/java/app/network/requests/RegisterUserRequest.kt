/*
 * Registers an account; AuthRepository2.register passes its url as token, which is sent first,
 * then k() and the body.
 */
package app.network.requests

class RegisterUserRequest(
    private val repository: AuthRepository2,
    private val token: String,
    private val email: String,
    private val password: String
) {
    /**
     * Only email and password vary per call; every other field is always an empty string, and
     * register_type is always "0".
     */
    suspend fun execute() = repository.apiInterface.registerUser(
        token,
        repository.k(),
        hashMapOf<String, Any>(
            "email" to email,
            "password" to password,
            "first_name" to "",
            "last_name" to "",
            "register_type" to "0",
            "social_access_token" to "",
            "social_id" to "",
            "phone" to ""
        )
    )
}
