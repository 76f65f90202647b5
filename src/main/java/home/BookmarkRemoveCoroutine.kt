/*
 * Removes the post with postId from the bookmark view, then shows the empty state if bookmarks is
 * empty and refreshes the count.
 */
package home

import java.util.ArrayList

class BookmarkRemoveCoroutine(
    private val owner: BookmarkFragment,
    private val postId: String,
    private val bookmarks: ArrayList<*>
) {

    suspend fun run() {
        try {
            owner.binding.postView.removeItemById(postId.toLong())
        } catch (_: Exception) {
            // A failed removal, such as a non-numeric postId, skips both later steps.
            return
        }

        try {
            if (bookmarks.isEmpty()) {
                owner.binding.postView.showEmptyBookmark()
            }

            owner.binding.postView.refreshCountFromAdapter()
        } catch (_: Exception) {
        }
    }
}
