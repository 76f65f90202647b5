package app.fenteto.android.network.models.defaultData

/**
 * Folder of the theme icons, ending in "/".
 */
data class Icons(
    val flaticon: String? = null
)
