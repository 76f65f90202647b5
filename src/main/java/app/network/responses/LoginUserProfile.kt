package app.network.responses

/**
 * Holder of the user's data, sent as a JSON string.
 */
data class LoginUserProfile(
    val data: String? = null
)
