/*
 * Stores the repository's pages for url in the SettingsViewModel's liveData once the suspend call
 * returns.
 */
package app.loader

import kotlinx.coroutines.CoroutineScope

internal class LoadCoroutine(val viewModel: SettingsViewModel, val url: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.liveData.value = viewModel.repository.pages(url)
    }
}
