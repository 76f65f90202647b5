package app.network.responses

/**
 * Answer of login, OTP check and verify user: status "1" = ok; data.result.userProfile.data is the login token as a JSON string.
 */
data class ItemsCallback2(
    val status: String? = null,
    val data: LoginResultData? = null
)
