package app.loader

import app.fenteto.android.network.Resource
import kotlinx.coroutines.CoroutineScope

/**
 * Bookmarks the `post_ids` of [body] at [url] for the user whose authorization is [token], as
 * [CinemaViewModel.fetchData] launches it: [onDone] hears whether the store took them, [onMessage]
 * the store's message when it refused.
 */
internal class AddBookmarksCoroutine(
    private val body: HashMap<String, Any?>?,
    private val onDone: ((Boolean?) -> Unit)?,
    private val viewModel: CinemaViewModel,
    private val url: String,
    private val token: String,
    private val onMessage: ((String?) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = HashMap<String, Any>()
        // Null values are dropped because the request map holds non-null values; a null body sends
        // an empty map.
        body?.forEach { (key, value) -> if (value != null) request[key] = value }
        // Passing true marks this as the add call.
        when (val result = viewModel.changeBookmarks(true, url, token, request)) {
            is Resource.Success -> onDone?.invoke(true)
            is Resource.Failure -> {
                // onDone hears the result before onMessage; a missing error body gives onMessage
                // null.
                onDone?.invoke(false)
                onMessage?.invoke(result.errorBody?.message)
            }
        }
    }
}
