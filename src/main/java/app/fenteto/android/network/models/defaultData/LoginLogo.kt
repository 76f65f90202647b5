package app.fenteto.android.network.models.defaultData

/**
 * Folder of the login logo, ending in "/".
 */
data class LoginLogo(
    val logo: String? = null
)
