package app.fenteto.android.network.models.defaultData

/**
 * Where an ad shows: module_name is the page, item "" or "all" for every item or one item id.
 */
data class Location(
    val module_name: String = "",
    val item: String = "",
    val ad_position: String = ""
)
