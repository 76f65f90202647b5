/*
 * Fetches a rating summary; ReviewRepository.getReviewRating passes its url as productId, which is
 * sent first, with ratingQuery and k().
 */
package app.network.requests

class GetReviewRatingRequest(
    private val repository: ReviewRepository,
    private val productId: String,
    private val ratingQuery: HashMap<String, Any?>
) {
    suspend fun execute() = repository.apiInterface.getReviewRating(productId, ratingQuery, repository.k())
}
