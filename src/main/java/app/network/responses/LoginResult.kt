package app.network.responses

/**
 * The server's message and the user's data of a login-screen answer.
 */
data class LoginResult(
    val responseMessage: String? = null,
    val userProfile: LoginUserProfile? = null
)
