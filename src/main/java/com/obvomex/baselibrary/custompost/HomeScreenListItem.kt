/*
 * Composable list item that ignores its scope and index and renders the view's CreateListView at
 * every position.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obvomex.baselibrary.custompost.AMSPostListComposeView as AMSPostListComposeView2

class HomeScreenListItem(private val view: AMSPostListComposeView2) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        view.CreateListView()
    }
}
