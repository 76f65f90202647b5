/*
 * Click callback bound to one post: calling it passes the stored post to the view's
 * onItemClickedPageDetail.
 */
package com.obvomex.baselibrary.custompost

import com.obvomex.baselibrary.custompost.AMSPostListComposeView as AMSPostListComposeView2

class ListItemClick(
    private val view: AMSPostListComposeView2,
    private val item: AMSPostListValue
) : Function0<Unit> {
    override fun invoke() {
        // The item is fixed at construction, so the click reports the post this handler was
        // created with.
        view.onItemClickedPageDetail(item)
    }
}
