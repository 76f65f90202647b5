package com.obvomex.baselibrary.custompost

/**
 * Click handler bound to one item that opens its detail page through the view.
 */
class ListItemClick(
    private val view: AMSPostListComposeView2,
    private val item: AMSPostListValue
) : Function0<Unit> {
    override fun invoke() {
        view.onItemClickedPageDetail(item)
    }
}
