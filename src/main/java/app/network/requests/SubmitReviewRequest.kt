/*
 * Posts a review; ReviewRepository.submitReview passes its url as productId, which is sent first,
 * then reviewBody, with k() last.
 */
package app.network.requests

class SubmitReviewRequest(
    private val repository: ReviewRepository,
    private val productId: String,
    private val reviewBody: HashMap<String, Any?>
) {
    suspend fun execute() = repository.apiInterface.submitReview(productId, reviewBody, repository.k())
}
