/*
 * Sends a bookmark request for a batch of post ids and reserves them in state.pendingIds. A second
 * call that touches any of those ids replies false without sending a request, and the ids are
 * released in a finally block.
 */
package app.loader

import repository.BaseRepository as ViewModelFactory
import app.network.requests.AddBookmarkFetch
import app.fenteto.android.network.Resource

suspend fun SubmitPostIdsCoroutine(
    postIds: HashMap<String, Any?>, continue_: (Boolean) -> Unit,
    state: BookMarkListData, status: String, detail: String,
    callback: (result: ArrayList<Number>) -> Unit
) {
    // A missing post_ids entry gives an empty list, which reserves nothing but still sends the
    // request.
    val ids = postIds["post_ids"] as ArrayList<Number>? ?: arrayListOf()
    // Skip the request while any of these posts is still being processed
    if (ids.any { state.pendingIds.contains(it.toLong()) }) { continue_(false); return }
    ids.forEach { state.pendingIds.add(it.toLong()) }
    try {
        // On success the returned ids, if not null, go to callback before continue_(true).
        when (val result = ViewModelFactory.execute<ArrayList<Number>>(
            AddBookmarkFetch(state.repository, status, detail, postIds)
        )) {
            is Resource.Success -> { result.value?.let(callback); continue_(true) }
            is Resource.Failure -> continue_(false)
        }
    } finally {
        // Runs even if execute throws, and then continue_ is not called.
        ids.forEach { state.pendingIds.remove(it.toLong()) }
    }
}
