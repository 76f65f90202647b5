package app.fenteto.android.network.models.commonModel

/**
 * Rendered HTML summary of a post.
 */
data class Excerpt(
    val protected: Boolean? = null,
    val rendered: String = ""
)
