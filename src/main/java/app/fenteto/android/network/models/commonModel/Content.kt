package app.fenteto.android.network.models.commonModel

/**
 * Rendered HTML of a post or page body; protected is true for a password-protected post.
 */
data class Content(
    val protected: Boolean = false,
    val rendered: String = ""
)
