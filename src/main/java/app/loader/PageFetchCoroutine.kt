/*
 * Run by fetchApiDataFromUrl: stores the repository's init data for url in RepositoryViewModel's
 * statusLiveData.
 */
package app.loader

import kotlinx.coroutines.CoroutineScope

internal class PageFetchCoroutine(val viewModel: RepositoryViewModel, val url: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.statusLiveData.value = viewModel.repository.initData(url)
    }
}
