package app.fenteto.android.network.models.defaultData

/**
 * One entry of api_version_info: the full URL of a store call.
 */
data class ApiEndpoint(
    val apiUrl: String? = null
)
