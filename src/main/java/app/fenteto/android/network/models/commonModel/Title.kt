package app.fenteto.android.network.models.commonModel

/**
 * Rendered title of a post, page or term.
 */
data class Title(
    val rendered: String? = null
)
