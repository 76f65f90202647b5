package app.network.requests

/**
 * Lambda for AddBookmark API request.
 *
 * @param repository The BookmarkRepository instance
 * @param endpoint The API endpoint
 * @param authToken The authorization token
 * @param requestBody The request body map
 */
class AddBookmarkLambda(
    private val repository: BookmarkRepository,
    private val endpoint: String,
    private val authToken: String,
    private val requestBody: HashMap<String, Any>
) {
    /**
     * The database update runs only after addBookmark returns, so a failed request leaves local
     * bookmark flags unchanged.
     */
    suspend operator fun invoke(): ArrayList<Int>? {
        // headers are built with the authorization token
        val response = repository.api.addBookmark(endpoint, repository.buildHeaders(authToken), requestBody)
        
        // mark the posts as bookmarked in the database
        val postIds = requestBody["post_ids"] as ArrayList<Int>?
        postIds?.let {
            // Sets the bookmark flag to 1 for every id in post_ids; nothing happens when the key
            // is absent.
            repository.database.commonDao()?.updateBookmark(it, 1)
        }
        
        return response
    }
}
