package app.fenteto.android.network.models.defaultData

/**
 * Product list and detail switches (1 = on); product_view_style "grid" or list.
 */
data class ProductSettings(
    val enable_discount_badge: Int? = null,
    val enable_web_view_interface_bool: Int? = null,
    val enable_wishlist_on_detail_page: Int? = null,
    val enable_wishlist_on_listing_page: Int? = null,
    val show_additional_information_bool: Int? = null,
    val show_additional_information_as_list_on_detail_page: Int? = null,
    val show_filter_on_listing_page: Int? = null,
    val show_sort_on_listing_page: Int? = null,
    val show_images_in_gallery: Int? = null,
    val show_images_as_thumbnails_in_gallery: Int? = null,
    val show_product_search_bool: Int? = null,
    val show_related_products_bool: Int? = null,
    val filter_related_products_by_on_detail_page: String? = null,
    val image_ratio_on_listing_page: String? = null,
    val image_shape_on_listing_page: String? = null,
    val product_view_style: String? = null
)
