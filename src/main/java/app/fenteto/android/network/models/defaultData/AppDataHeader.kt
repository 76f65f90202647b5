package app.fenteto.android.network.models.defaultData

/**
 * Same shape as AppData, for the header and button colors.
 */
data class AppDataHeader(
    val colors: ArrayList<ColorValue>? = null,
    val locations: List<String>? = null,
    val angle: Double? = null,
    val type: String? = null
)
