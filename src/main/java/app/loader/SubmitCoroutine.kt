/*
 * Posts body to url with token through the post view model's repository; the answer is discarded
 * and no LiveData is updated.
 */
package app.loader

import kotlinx.coroutines.CoroutineScope

internal class SubmitCoroutine(
    val viewModel: PostViewModel,
    val token: String,
    val url: String,
    val body: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.postString(token, url, body)
    }
}
