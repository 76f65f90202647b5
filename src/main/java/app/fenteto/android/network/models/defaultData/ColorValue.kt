package app.fenteto.android.network.models.defaultData

/**
 * One color stop: "#rrggbb" and its opacity (0..1).
 */
data class ColorValue(
    val hex: String? = null,
    val alpha: Float? = null
)
