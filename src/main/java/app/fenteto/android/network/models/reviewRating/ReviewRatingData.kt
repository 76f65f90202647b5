package app.fenteto.android.network.models.reviewRating

/**
 * A product's rating summary.
 */
data class ReviewRatingData(
    val average_rating: String? = null,
    val rating_count: Int = 0
)
