package app.fenteto.android.network.models.defaultData

/**
 * Color setting of the header and button styles; app_data holds the colors.
 */
data class HeaderColorObject(
    val app_data: AppDataHeader? = null
)
