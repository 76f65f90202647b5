/*
 * Stores the repository's pages for url in PostViewModel's errors LiveData when the request
 * returns.
 */
package app.loader

import kotlinx.coroutines.CoroutineScope

internal class SecondFetchCoroutine(val viewModel: PostViewModel, val url: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.errors.value = viewModel.repository.pages(url)
    }
}
