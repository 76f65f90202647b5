package app.fenteto.android.network.models.postDetailResponse

/**
 * A term of a post: taxonomy "category" or "post_tag".
 */
data class WpTerm(
    val id: Long = 0,
    val name: String? = null,
    val taxonomy: String? = null
)
