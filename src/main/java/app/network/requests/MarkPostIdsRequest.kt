package app.network.requests

import java.util.HashMap

/**
 * Removes bookmarks: sends `post_ids` to the remove endpoint, then clears their bookmark flag in
 * the offline cache. As in AddBookmarkFetch, a failing call leaves the cache untouched.
 */
class MarkPostIdsRequest(
    private val repository: PostRepository,
    private val endpoint: String,
    private val token: String,
    private val params: HashMap<String, Any?>
) {
    suspend operator fun invoke(): ArrayList<Int> {
        // The remove call comes first; if it throws, the cache update below never runs.
        val response = repository.api.removeBookmark(endpoint, repository.createQueryMap(token), params)
        @Suppress("UNCHECKED_CAST")
        val postIds = params["post_ids"] as ArrayList<Int>?
        postIds?.let {
            // Without a database the cache step is skipped and only the answer is returned.
            repository.database?.getCommonDao()?.updateBookmark(it, 0)
        }
        return response
    }
}
