package app.fenteto.android.network.models.asyncDashboard

import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Excerpt
import app.fenteto.android.network.models.commonModel.Title
import com.google.gson.annotations.SerializedName

/**
 * One item of a dashboard section or product list: a product, a blog post or a category term,
 * as the server sends it (keys the item's kind lacks stay at their defaults). Also stored as the
 * selected, recently viewed and wishlisted product. Prices are strings as the store formats them;
 * parent_id is 0 or null for a product that is not a variation.
 */
data class Value(
    // common
    var id: Long = 0,
    val type: String? = null,
    val status: String? = null,
    val slug: String? = null,
    val name: String? = null,
    // post
    val title: Title = Title(),
    val content: Content = Content(),
    val excerpt: Excerpt = Excerpt(),
    val link: String? = null,
    val date: String? = null,
    val modified: String? = null,
    val sticky: Boolean? = null,
    val format: String? = null,
    val author: Long? = null,
    @SerializedName("featured_image_src")
    val featuredImageSource: String? = null,
    // term
    val count: Int? = null,
    // product
    var parent_id: Long? = null,
    /** A page item's parent page (0 = top level). */
    var parent: Int? = null,
    var price: String? = null,
    var ams_price_to_display: String? = null,
    val regular_price: String? = null,
    val sale_price: String? = null,
    val on_sale: Boolean = false,
    val images: List<Image>? = null,
    val attributes: List<Attribute>? = null,
    val categories: List<Category>? = null,
    val description: String = "",
    val short_description: String = "",
    val sku: String? = null,
    val stock_status: String? = null,
    var stock_quantity: Int? = null,
    val manage_stock: Any? = null,
    val purchasable: Any? = null,
    val sold_individually: Boolean = false,
    val external_url: String = "",
    val button_text: String? = null,
    val permalink: String? = null,
    val average_rating: String? = null,
    val rating_count: Int = 0,
    val related_ids: List<Long> = emptyList(),
    val ams_default_variation_id: Long = 0,
    val ams_acf: List<AmsAcf>? = null
)
