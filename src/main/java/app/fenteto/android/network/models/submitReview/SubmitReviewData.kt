package app.fenteto.android.network.models.submitReview

/**
 * Answer of a review post: status "approved" when it shows at once.
 */
data class SubmitReviewData(
    val id: Long = 0,
    val status: String? = null,
    val product_id: Long = 0
)
