package app.fenteto.android.network.models.defaultData

/**
 * Blog list and detail switches (1 = on); related_to is "featured", "authors", "categories" or "tags".
 */
data class PostSettings(
    val enable_bookmarking: Int? = null,
    val enable_post_search: Int? = null,
    val enable_share_on_post_detail_page: Int? = null,
    val enable_web_view_interface_bool: Int? = null,
    val show_author: Int? = null,
    val show_categories: Int? = null,
    val show_tags: Int? = null,
    val show_publish_date: Int? = null,
    val show_author_on_post_listing_page: Int? = null,
    val show_excerpt: Int? = null,
    val show_media_in_full_screen_on_post_detail_page: Int? = null,
    val show_publish_date_for_listing: Int? = null,
    val posts_view_style: String? = null,
    val related_to: String? = null,
    val imageRatioOnPostDetailPage: String? = null,
    val imageShapeOnPostDetailPage: String? = null,
    val imageRatioOnPostListingPage: String? = null,
    val imageShapeOnPostListingPage: String? = null,
    val showCenterCropImagesOnPostDetailPage: Int? = null
)
