package app.fenteto.android.network.models.postDetailResponse

import com.google.gson.annotations.SerializedName

/**
 * What the post call embeds: its term groups ("wp:term") and author ("author").
 */
data class Embedded(
    @SerializedName("wp:term") val wp_term: List<List<WpTerm>>? = null,
    val author: List<EmbeddedAuthor>? = null
)
