package app.fenteto.android.network.models.defaultData

/**
 * A native ad: its unit id and "top" or "bottom".
 */
data class AdModel(
    val ad_unit_id: String? = null,
    val ad_position: String? = null
)
