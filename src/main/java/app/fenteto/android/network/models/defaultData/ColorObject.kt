package app.fenteto.android.network.models.defaultData

/**
 * A color setting as the theme editor saves it; app_data holds the colors.
 */
data class ColorObject(
    val app_data: AppData? = null
)
