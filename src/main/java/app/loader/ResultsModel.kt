package app.loader

/**
 * Outcome of a bookmark change: whether the store took it, the user's bookmarked post ids
 * afterwards, and the store's message when it refused.
 */
data class ResultsModel(
    val success: Boolean,
    val postIds: List<Int> = emptyList(),
    val message: String? = null
)
