/*
 * Adds one row to a lazy list for each item the paged list currently knows of. Each index gets a
 * CreateListViewItem built with the same list, view and bookmark state.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import com.obvomex.baselibrary.custompost.AMSPostListComposeView as AMSPostListComposeView2

class CreateListViewContent(
    private val list: LazyPagingItems<AMSPostListValue>,
    private val view: AMSPostListComposeView2,
    private val bookmarkStatus: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.items(list.itemCount) {
            // Every row gets the same bookmarkStatus state object, so any row that reads or writes
            // it works on one shared value.
            CreateListViewItem(list, view, bookmarkStatus)(this, it)
        }
    }
}
