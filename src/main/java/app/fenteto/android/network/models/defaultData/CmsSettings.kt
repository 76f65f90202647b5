package app.fenteto.android.network.models.defaultData

/**
 * Page list and detail settings; enable_web_view_interface_bool arrives as a numeric string.
 */
data class CmsSettings(
    val enable_web_view_interface_bool: String? = null,
    val enable_share_feature_on_pages_detail_page: Int? = null,
    val tile_background_color_object_on_pages_listing_page: ColorObject? = null,
    val background_color_object_on_pages_listing_page: ColorObject? = null,
    val text_color_object_on_pages_listing_page: ColorObject? = null,
    /** "layout-1" or "layout-2": how the pages list draws its rows. */
    val pages_layout: String? = null
)
