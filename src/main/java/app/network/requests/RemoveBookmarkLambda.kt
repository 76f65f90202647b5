package app.network.requests

/**
 * Lambda for RemoveBookmark API request.
 *
 * @param repository The BookmarkRepository instance
 * @param endpoint The API endpoint
 * @param authToken The authorization token
 * @param requestBody The request body map
 */
class RemoveBookmarkLambda(
    private val repository: BookmarkRepository,
    private val endpoint: String,
    private val authToken: String,
    private val requestBody: HashMap<String, Any>
) {
    /**
     * Unlike AddBookmarkLambda, no local bookmark flag is changed here; only the server response
     * is returned.
     */
    suspend operator fun invoke(): ArrayList<Int>? {
        // headers are built with the authorization token
        val response = repository.api.removeBookmark(endpoint, repository.buildHeaders(authToken), requestBody)
        
        // The cast throws if post_ids holds something other than an ArrayList.
        val postIds = requestBody["post_ids"] as ArrayList<Int>?
        
        return response
    }
}
