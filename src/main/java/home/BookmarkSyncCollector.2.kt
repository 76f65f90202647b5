/*
 * Logs a start marker, casts the fragment's view model to BookMarkListData and collects its list
 * flow into a PagingDataCollector built with kind 1, suspending while collection runs.
 */
package home

import io.sentry.android.core.SentryLogcatAdapter
import app.loader.BookMarkListData

suspend fun ArticleDetailFragment.collectBookmarks() {
    SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Starting listData2.collect for updateListView")
    val viewModel = this.viewModel as BookMarkListData
    val collector = PagingDataCollector(this, 1)
    viewModel.listFlow.collect(collector)
}
