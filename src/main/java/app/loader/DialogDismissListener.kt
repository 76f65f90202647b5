package app.loader

import app.fenteto.android.network.Resource
import kotlinx.coroutines.CoroutineScope

/**
 * Removes the bookmarks of the `post_ids` of [body] at [url] for the user whose authorization is
 * [token], as [CinemaViewModel.postData] launches it: [onDone] hears whether the store took it,
 * [onResult] the [ResultsModel] of the change.
 */
internal class DialogDismissListener(
    private val body: HashMap<String, Any?>?,
    private val onDone: ((Boolean?) -> Unit)?,
    private val viewModel: CinemaViewModel,
    private val url: String,
    private val token: String,
    private val onResult: ((ResultsModel?) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = HashMap<String, Any>()
        // Null values are dropped because the request map holds none; a null body sends an empty
        // request.
        body?.forEach { (key, value) -> if (value != null) request[key] = value }
        when (val result = viewModel.changeBookmarks(false, url, token, request)) {
            is Resource.Success -> {
                // Both branches tell onDone before onResult, and a null callback is skipped.
                onDone?.invoke(true)
                // A success with no value still gives a result, with an empty value instead of
                // null.
                onResult?.invoke(ResultsModel(true, result.value.orEmpty()))
            }
            is Resource.Failure -> {
                onDone?.invoke(false)
                onResult?.invoke(ResultsModel(false, message = result.errorBody?.message))
            }
        }
    }
}
