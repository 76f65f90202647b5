package app.fenteto.android.network.models.defaultData

/**
 * Ad settings. implementation_version null, "" or "1" uses the per-page toggles of android, any other the app_monetization_data list.
 */
data class AppMonetization(
    val implementation_version: String? = null,
    val app_monetization_settings: AppMonetizationSettings? = null,
    val app_monetization_data: AppMonetizationData? = null,
    val android: Android? = null
)
