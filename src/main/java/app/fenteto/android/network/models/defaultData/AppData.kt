package app.fenteto.android.network.models.defaultData

/**
 * Solid or gradient color: colors pair with locations by index; type "linear" or "circle" makes a gradient.
 */
data class AppData(
    val colors: ArrayList<ColorValue>? = null,
    val locations: List<String>? = null,
    val angle: Double? = null,
    val type: String? = null
)
