package app.fenteto.android.network.models.postsData

/**
 * Rendered HTML summary of a listed post.
 */
data class Excerpt(
    val protected: Boolean? = null,
    val rendered: String = ""
)
