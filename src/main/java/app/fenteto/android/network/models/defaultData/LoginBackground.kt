package app.fenteto.android.network.models.defaultData

/**
 * Folder of the login background, ending in "/".
 */
data class LoginBackground(
    val background: String? = null
)
