/*
 * Fills a lazy grid from paged post data: one cell per known item is drawn through the view's
 * gridList, and then the paging load state decides whether the view shows a timeout or an
 * empty-list message. Only the refresh and append states are checked.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.custompost.AMSPostListComposeView as AMSPostListComposeView2

class CreateGridViewScope(
    private val list: LazyPagingItems<AMSPostListValue>,
    private val view: AMSPostListComposeView2
) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        // Indexing the paged list can give null for an item that has not loaded yet, and that null
        // is passed to gridList unchanged.
        scope.items(list.itemCount) { index ->
            val item = list[index]
            view.gridList(item)
        }
        val loadState = list
        when {
            // The branch order matters: while refresh or append is loading, nothing else is shown,
            // even if the other state has failed.
            loadState.loadState.refresh is LoadState.Loading || loadState.loadState.append is LoadState.Loading -> Unit
            loadState.loadState.refresh is LoadState.Error || loadState.loadState.append is LoadState.Error -> {
                view.showTimeOut()
                CommonUtils.showLogsError("Inside Load State Error")
            }
            loadState.loadState.refresh is LoadState.NotLoading -> {
                // The empty message appears only when a finished refresh left itemCount at 0 and
                // no load is running or failed.
                if (loadState.itemCount <= 0) {
                    view.showNoPost()
                }
            }
        }
    }
}
