/*
 * Sends body with token through the post view model's repository and stores the response in its
 * _results LiveData.
 */
package app.loader

import kotlinx.coroutines.CoroutineScope

internal class MapRequestCoroutine(
    val viewModel: PostViewModel,
    val token: String,
    val body: HashMap<String, Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._results.value = viewModel.repository.postRequest(token, body)
    }
}
