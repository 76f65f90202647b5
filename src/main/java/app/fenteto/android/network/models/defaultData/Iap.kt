package app.fenteto.android.network.models.defaultData

/**
 * In-app purchase add-on.
 */
data class Iap(
    val status: Int? = null,
    val data: IapData? = null
)
