package app.fenteto.android.network.models.postsData

/**
 * Rendered title of a listed post.
 */
data class Title(
    val rendered: String? = null
)
