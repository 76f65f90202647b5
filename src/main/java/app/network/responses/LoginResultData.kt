package app.network.responses

/**
 * The data part of a login-screen answer.
 */
data class LoginResultData(
    val result: LoginResult? = null
)
