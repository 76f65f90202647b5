/*
 * Suspends while collecting the view model's paging flow into a PagingDataCollector3.
 */
package home

suspend fun collectDashboardFlow(viewModel: BookmarkFragment) {
    viewModel.viewModel.pagingFlow.collect(PagingDataCollector3(viewModel, 0))
}
