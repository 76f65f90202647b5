package home

import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope

// Collects the bookmark list flow and refreshes the grid with each emission.
class BookMarkSyncCollector(
    private val host: ArticleDetailFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Starting listData2.collect for updateGridView")
        val state = host.viewModel.listFlow
        // The collect call suspends until the calling scope is cancelled, so each new paging
        // emission replaces the grid contents.
        state.collect { pagingData ->
            host.updateGridView(pagingData)
        }
    }
}
