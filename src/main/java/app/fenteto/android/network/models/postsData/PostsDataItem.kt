package app.fenteto.android.network.models.postsData

import app.fenteto.android.network.models.postDetailResponse.Embedded
import com.google.gson.annotations.SerializedName

/**
 * A blog post of a list; categories and tags are the numeric taxonomy arrays the offline filter keeps.
 */
data class PostsDataItem(
    val author: Long? = null,
    val content: Content? = null,
    val date: String? = null,
    val excerpt: Excerpt? = null,
    @SerializedName("featured_image_src") val featuredImageSource: String? = null,
    val format: String? = null,
    val id: Long? = null,
    val link: String? = null,
    val modified: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val sticky: Boolean? = null,
    val title: Title? = null,
    val type: String? = null,
    val _embedded: Embedded? = null
)
