/*
 * Run by CheckoutViewModel2.getPaymentMethods: stores the repository's data for url in
 * detailsLiveData.
 */
package app.loader

import kotlinx.coroutines.CoroutineScope

internal class FetchCoroutine(val viewModel: CheckoutViewModel2, val url: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.detailsLiveData.value = viewModel.repository.initData(url)
    }
}
