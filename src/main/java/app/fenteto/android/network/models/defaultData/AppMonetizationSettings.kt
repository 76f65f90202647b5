package app.fenteto.android.network.models.defaultData

/**
 * 1 = stretch banner ads to the full width.
 */
data class AppMonetizationSettings(
    val fit_banner_ad_in_full_screen: Int? = null
)
