package home

import collectors.OrderCollector
import kotlinx.coroutines.CoroutineScope
import app.loader.OrderDetailsViewModel

// Collects the order details state of the fragment's view model
class GalleryCollector(val source: MyOrdersFragment) : suspend (CoroutineScope) -> Unit {

    /**
     * The cast fails if the fragment's base view model is not an OrderDetailsViewModel. collect
     * suspends until the scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = source.getBaseViewModel() as OrderDetailsViewModel
        viewModel.uiState.collect(OrderCollector(source, 4))
    }
}
