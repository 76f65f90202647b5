package app.network.responses

/**
 * Answer of the profile call made on the login screen: status "1" = ok; data.result.userProfile.data is the profile as a JSON string.
 */
data class AlertCallback2(
    val status: String? = null,
    val data: LoginResultData? = null
)
