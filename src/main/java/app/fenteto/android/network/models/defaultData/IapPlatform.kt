package app.fenteto.android.network.models.defaultData

/**
 * 1 = in-app purchases on.
 */
data class IapPlatform(
    val status: Int? = null
)
