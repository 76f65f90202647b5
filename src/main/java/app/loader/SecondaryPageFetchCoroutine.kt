/*
 * Run by fetchSecondaryPage: stores the repository's pages for url in orderLiveData, which
 * settingsLiveData exposes.
 */
package app.loader

import kotlinx.coroutines.CoroutineScope

internal class SecondaryPageFetchCoroutine(val viewModel: RepositoryViewModel, val url: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.orderLiveData.value = viewModel.repository.pages(url)
    }
}
