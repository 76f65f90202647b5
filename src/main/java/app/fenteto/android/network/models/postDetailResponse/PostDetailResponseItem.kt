package app.fenteto.android.network.models.postDetailResponse

import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Excerpt
import app.fenteto.android.network.models.commonModel.Title
import com.google.gson.annotations.SerializedName

/**
 * A blog post with its embedded terms and author.
 */
data class PostDetailResponseItem(
    val id: Long? = null,
    val author: Long? = null,
    val date: String? = null,
    val modified: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val type: String? = null,
    /** REST base of the post's type ("posts" for blog posts); sent with shared posts. */
    val rest_base: String? = null,
    val link: String? = null,
    val title: Title? = null,
    val content: Content? = null,
    val excerpt: Excerpt? = null,
    @SerializedName("featured_image_src") val featuredImageSource: String? = null,
    val sticky: Boolean? = null,
    val format: String? = null,
    val _embedded: Embedded? = null
)
