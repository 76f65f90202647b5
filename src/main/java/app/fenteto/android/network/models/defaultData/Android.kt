package app.fenteto.android.network.models.defaultData

/**
 * Per-page ad toggles (1 = on) and their ads, used by implementation_version "1".
 */
data class Android(
    val page_lists_toggle: Int? = null,
    val page_lists_ads: List<AdModel>? = null,
    val page_or_blog_detail_page_toggle: Int? = null,
    val page_or_blog_detail_page_ads: List<AdModel>? = null,
    val product_detail_page_toggle: Int? = null,
    val product_detail_page_ads: List<AdModel>? = null,
    val blog_lists_page_toggle: Int? = null,
    val blog_lists_page_ads: List<AdModel>? = null,
    val product_categories_page_toggle: Int? = null,
    val product_categories_page_ads: List<AdModel>? = null
)
