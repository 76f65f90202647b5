/*
 * Reads the fragment's state as a ReviewUiState and collects its reviews flow into a
 * MyAppsPagingCollector, suspending while collection lasts.
 */
package home

import app.loader.ReviewUiState

class FlowCollectorCoroutine(private val viewModel: ReviewListFragment) {
    suspend operator fun invoke() {
        val reviewUiState = viewModel.state as ReviewUiState
        reviewUiState.reviews.collect(MyAppsPagingCollector(this.viewModel, 1))
    }
}
