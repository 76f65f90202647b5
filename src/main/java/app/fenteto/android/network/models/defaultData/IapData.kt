package app.fenteto.android.network.models.defaultData

/**
 * In-app purchase state per platform.
 */
data class IapData(
    val android: IapPlatform? = null
)
