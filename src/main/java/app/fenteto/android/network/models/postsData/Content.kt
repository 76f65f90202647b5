package app.fenteto.android.network.models.postsData

/**
 * Rendered HTML body of a listed post.
 */
data class Content(
    val protected: Boolean = false,
    val rendered: String = ""
)
