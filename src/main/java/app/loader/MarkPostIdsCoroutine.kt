/*
 * Sends a mark request for a batch of post ids while keeping two calls from working on the same
 * posts at once. The ids are held in state.pendingIds for the duration of the call and released in
 * a finally block. Returned ids go to callback, and success or failure goes to onResult.
 */
package app.loader

import repository.BaseRepository as ViewModelFactory
import app.network.requests.MarkPostIdsRequest
import app.fenteto.android.network.Resource

suspend fun MarkPostIdsCoroutine(
    postIds: HashMap<String, Any?>, onResult: (Boolean) -> Unit,
    state: BookMarkListData, pageType: String, identifier: String,
    callback: (result: ArrayList<Number>) -> Unit
) {
    // A missing post_ids entry gives an empty list, so nothing is reserved but the request is
    // still sent.
    val ids = postIds["post_ids"] as ArrayList<Number>? ?: arrayListOf()
    // Skip the request while any of these posts is still being processed
    if (ids.any { state.pendingIds.contains(it.toLong()) }) { onResult(false); return }
    ids.forEach { state.pendingIds.add(it.toLong()) }
    try {
        when (val result = ViewModelFactory.execute<ArrayList<Number>>(
            MarkPostIdsRequest(state.repository, pageType, identifier, postIds)
        )) {
            is Resource.Success -> {
                // A success whose value is null still reports true without calling callback.
                result.value?.let(callback)
                onResult(true)
            }

            is Resource.Failure -> onResult(false)
        }
    } finally {
        // Runs even if execute throws, and in that case neither onResult nor callback is called.
        ids.forEach { state.pendingIds.remove(it.toLong()) }
    }
}
