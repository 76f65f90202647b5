/*
 * Renders a page's blocks in a scrolling Compose column inside a pull-to-refresh container. The
 * host sets a listener and an adapter, then calls createPageView, which copies the adapter's
 * blocks into observed state and so redraws the column; the adapter draws each block itself. A
 * pull goes through the static e into onSwipeRefresh, which stops the spinner and asks the
 * listener to refresh.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import com.obvomex.baselibrary.custompost.AMSSwipeComposeLayout
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * A page detail: the blocks of an [AMSCustomPageAdapter] with pull-to-refresh, without title bar
 * or related posts.
 */
class AMSPageDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSwipeComposeLayout(context, attrs, defStyleAttr) {

    private var listener: AMSCustomPageListener? = null
    /**
     * Snapshot state: only assigning a new list recomposes the column. listener and adapter are
     * plain fields, so setting them alone redraws nothing until createPageView runs.
     */
    private var blocks by mutableStateOf<List<AMSCustomPagesValue>>(emptyList())
    private var adapter: AMSCustomPageAdapter? = null

    init {
        swipeRefresh.setOnRefreshListener { e(this) }
        setComposeContent {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AMSThemeColorUtils.getDefaultBackgroundColor())
                    .nestedScroll(rememberNestedScrollInteropConnection())
            ) {
                // The adapter is read at draw time; with no adapter every slot stays empty.
                items(blocks.size) { index -> adapter?.Block(blocks[index], listener) }
            }
        }
    }

    fun setPageListener(listener: AMSCustomPageListener) {
        this.listener = listener
    }

    fun setViewAdapter(adapter: AMSCustomPageAdapter) {
        this.adapter = adapter
    }

    /** Shows the blocks of the adapter. */
    fun createPageView() {
        endRefresh()
        // A null adapter yields an empty list, which clears the page.
        blocks = adapter?.blocks().orEmpty()
    }

    private fun onSwipeRefresh() {
        // The spinner stops before the listener is told, so it ends at once instead of waiting for
        // the reload.
        endRefresh()
        listener?.onRefreshButtonClick()
    }

    companion object {
        /** Pull-to-refresh of [view] (SwipeRefreshLayout listener). */
        @JvmStatic
        fun e(view: AMSPageDetailView) {
            view.onSwipeRefresh()
        }
    }
}
