package app.fenteto.android.network.models.defaultData

/**
 * One ad: type "app_open", "banner", ...; shown where a location names the page.
 */
data class AppMonetizationDataItem(
    val type: String = "",
    val ad_status: String = "",
    val ad_position: String = "",
    val android_ad_unit_id: String = "",
    val android_ad_custom_script: String = "",
    val custom_ad_height: String = "",
    val custom_ad_width: String = "",
    val location: List<Location> = emptyList()
)
