/*
 * Click handler that flips a list row's bookmark flag by reading it and writing back the opposite
 * value through static accessors on AMSPostListComposeView.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListComposeView as AMSPostListComposeView2

class CreateListViewBookmarkToggle(
    private val bookmarkState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The getter runs inside the setter's argument, so the read always comes before the write.
        // For example, true becomes false on one call and true again on the next.
        AMSPostListComposeView2.setCreateListBookmarkStatus(
            bookmarkState,
            !AMSPostListComposeView2.getCreateListBookmarkStatus(bookmarkState)
        )
    }
}
