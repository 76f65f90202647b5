package app.fenteto.android.network.models.postDetailResponse

/**
 * The post's author.
 */
data class EmbeddedAuthor(
    val id: Long = 0,
    val name: String? = null
)
