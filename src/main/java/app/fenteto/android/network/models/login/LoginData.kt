package app.fenteto.android.network.models.login

/**
 * The sign-in token, stored whole as "login_data"; requests send "token_type access_token".
 */
data class LoginData(
    val token_type: String? = null,
    val access_token: String? = null
)
