package app.network.requests

/**
 * Loads the wishlist's products at [url] for the user whose authorization is [token]; null query
 * values are left out.
 */
class FetchWithParamsRequest(
    private val repository: ProductRepository,
    private val url: String,
    private val token: String,
    private val query: HashMap<String, Any?>
) {
    /**
     * filterValues returns a new map, so the caller's query keeps its null entries.
     */
    suspend operator fun invoke() =
        repository.api.getWishlist(url, repository.buildHeaders(token), query.filterValues { it != null })
}
