/*
 * Toggle handler for a grid cell's bookmark flag: it reads the flag through the view's getter and
 * stores the opposite value through its setter.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListComposeView as AMSPostListComposeView2

class GridListBookmarkToggle(
    private val bookmarkState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The read happens inside the setter call, so one invocation flips the value exactly once.
        AMSPostListComposeView2.setGridListBookmarkStatus(
            bookmarkState,
            !AMSPostListComposeView2.getGridListBookmarkStatus(bookmarkState)
        )
    }
}
