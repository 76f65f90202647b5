/*
 * Fetches a page of reviews; ReviewRepository.getProductReviews passes its url as productId, which
 * is sent first, with queryParams and k().
 */
package app.network.requests

class GetProductReviewsRequest(
    private val repository: ReviewRepository,
    private val productId: String,
    private val queryParams: HashMap<String, Any>
) {
    suspend fun execute() = repository.apiInterface.getProductReviews(productId, queryParams, repository.k())
}
