package app.fenteto.android.network.models.reviews

/**
 * A product review; review is HTML.
 */
data class ReviewDataItem(
    val reviewer: String = "",
    val verified: Boolean = false,
    val rating: Int = 0,
    val date_created: String = "",
    val review: String = ""
)
