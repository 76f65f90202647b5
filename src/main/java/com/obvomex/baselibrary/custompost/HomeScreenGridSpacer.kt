/*
 * Composable grid item that draws a padded spacer and then the view's long rectangle line.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.custompost.AMSPostListComposeView as AMSPostListComposeView2

class HomeScreenGridSpacer(private val view: AMSPostListComposeView2) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The Spacer has no size of its own, so 4.dp of padding on each side makes it 8.dp wide
        // and 8.dp tall.
        Spacer(modifier = Modifier.padding(4.dp))
        view.ComponentRectangleLineLong()
    }
}
