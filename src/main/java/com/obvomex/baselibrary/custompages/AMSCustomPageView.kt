/*
 * Drives a detail screen through a three-state screen value. LOADING draws shimmer placeholders,
 * TIMEOUT a no-network or timeout message with a retry, and PAGE the adapter's blocks followed by
 * optional related posts. The host sets an adapter and then moves between states with
 * createPageView, hideProgressBar, showProgressBar or showTimeOut; all of these except
 * showProgressBar also end a running pull-to-refresh. Related posts arrive as PagingData through
 * updateListView or updateGridView into a StateFlow that Content collects. The screen flags are
 * Compose state, so each setter recomposes the view.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.baselibrary.custompost.AMSItemTitle
import com.obvomex.baselibrary.custompost.AMSPostListComposeAdapter
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSSwipeComposeLayout
import com.obvomex.baselibrary.custompost.AMSTimeoutStatus
import com.obvomex.baselibrary.custompost.rememberStaticText
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Post or page detail screen body: title bar, ad slots, the blocks of an [AMSCustomPageAdapter]
 * (heading, image, HTML content, tags) and, below them, the related posts. Taps go to the
 * [AMSCustomPageListener]; a listener that is also an AMSTitleBarListener gets the title bar.
 */
class AMSCustomPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSwipeComposeLayout(context, attrs, defStyleAttr) {

    private enum class Screen { LOADING, PAGE, TIMEOUT }

    private var listener: AMSCustomPageListener? = null
    private var pageAdapter by mutableStateOf<AMSCustomPageAdapter?>(null)
    /**
     * Starts in LOADING, so the placeholders show until createPageView(true), hideProgressBar with
     * an adapter set, or showTimeOut changes it.
     */
    private var screen by mutableStateOf(Screen.LOADING)
    private var timeoutIsNetwork by mutableStateOf(false)
    private var showRelated by mutableStateOf(false)
    private var relatedGrid by mutableStateOf(false)
    /**
     * createPostList sets only showRelated, while hasRelated is set only by submitRelated. So
     * createPostList alone shows no related section until paging data has been submitted.
     */
    private var hasRelated by mutableStateOf(false)
    /**
     * Null until the first submit. Content filters out the null, so the paging collector starts
     * only when real data exists.
     */
    private val relatedPosts = MutableStateFlow<PagingData<AMSPostListValue>?>(null)
    private val postAdapter = AMSPostListComposeAdapter(
        // Signed out too: the screen asks for a login and bookmarks after it.
        onBookmarkClicked = { status, id, isSuccess -> listener?.onBookmarkClicked(id, status, isSuccess) },
        onItemClick = { listener?.onItemPostClick(it) }
    )

    init {
        swipeRefresh.setOnRefreshListener { c(this) }
        setComposeContent { Content() }
    }

    fun setPageListener(listener: AMSCustomPageListener) {
        this.listener = listener
        // The title bar gets this listener only when it also implements AMSTitleBarListener;
        // otherwise this call does not touch the title bar's listener.
        if (listener is AMSTitleBarListener) titleBar.setTitleBarListener(listener)
    }

    fun setLeftButton(type: AMSTitleBar.LeftButtonType) {
        titleBar.setLeftButton(type)
    }

    fun setRightButton(types: List<AMSTitleBar.RightButtonType>) {
        titleBar.setRightButton(types)
    }

    /** The blocks to show. */
    fun setViewAdapter(adapter: AMSCustomPageAdapter) {
        pageAdapter = adapter
    }

    /** Shows the blocks of the adapter ([show] true) or the loading placeholders. */
    fun createPageView(show: Boolean) {
        endRefresh()
        // Passing false returns to the placeholders even from PAGE or TIMEOUT.
        screen = if (show) Screen.PAGE else Screen.LOADING
    }

    /** Shows the related posts under the page, as a grid when [isGrid]. */
    fun createPostList(isGrid: Boolean) {
        relatedGrid = isGrid
        showRelated = true
    }

    fun setImageRatio(ratio: String) {
        postAdapter.imageRatio = ratio
    }

    fun setImageShape(shape: String) {
        postAdapter.imageShape = shape
    }

    fun showProgressBar() {
        screen = Screen.LOADING
    }

    /** Ends loading: the page shows once it has blocks. */
    fun hideProgressBar() {
        endRefresh()
        // Moves only from LOADING to PAGE, and only once an adapter is set. From TIMEOUT, or with
        // no adapter, it changes nothing but the refresh spinner.
        if (screen == Screen.LOADING && pageAdapter != null) screen = Screen.PAGE
    }

    /** Shows the no-internet message (true) or the timeout message (false). */
    fun showTimeOut(isNetwork: Boolean) {
        endRefresh()
        timeoutIsNetwork = isNetwork
        // The retry action in the timeout view sets LOADING before calling the listener, so the
        // placeholders show while the host reloads.
        screen = Screen.TIMEOUT
    }

    /** The related posts to show under the page, as a list. */
    suspend fun updateListView(data: PagingData<AMSPostListValue>) {
        relatedGrid = false
        submitRelated(data)
    }

    /** The related posts to show under the page, as a grid. */
    suspend fun updateGridView(data: PagingData<AMSPostListValue>) {
        relatedGrid = true
        submitRelated(data)
    }

    private fun submitRelated(data: PagingData<AMSPostListValue>) {
        showRelated = true
        hasRelated = true
        // Assigning to the StateFlow replaces the paging data that Content collects. Assigning the
        // same PagingData instance again emits nothing, because StateFlow drops equal values.
        relatedPosts.value = data
    }

    private fun isLoggedIn(): Boolean =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)

    private fun onSwipeRefresh() {
        endRefresh()
        // A pull stops the spinner at once and hands off to syncBookmarks, which the listener's
        // contract says sends queued bookmark changes and then reloads.
        listener?.syncBookmarks()
    }

    @Composable
    private fun Content() {
        // Remembered so that the same filtered flow survives recomposition; a new flow instance on
        // each pass would restart collectAsLazyPagingItems.
        val flow = remember { relatedPosts.filterNotNull() }
        // Collected even while loading or timed out, so related posts submitted early are already
        // loaded when PAGE appears.
        val related = flow.collectAsLazyPagingItems()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor())
        ) {
            when (screen) {
                Screen.LOADING -> Column {
                    val widths = AMSShimmerCompose.rememberShimmerWidths(8, 140, 300)
                    AMSShimmerCompose.ComponentTagFlowShimmer(AMSShimmerCompose.rememberShimmerWidths(4, 50, 100))
                    AMSShimmerCompose.ComponentListView(widths)
                }
                Screen.TIMEOUT -> AMSTimeoutStatus(timeoutIsNetwork) {
                    screen = Screen.LOADING
                    listener?.onRefreshButtonClick()
                }
                Screen.PAGE -> Page(related)
            }
        }
    }

    @Composable
    private fun Page(related: LazyPagingItems<AMSPostListValue>) {
        val adapter = pageAdapter
        // Blocks are read again only when the adapter or the screen changes. Blocks added to the
        // same adapter while already on PAGE appear only after one of those changes.
        val blocks = remember(adapter, screen) { adapter?.blocks().orEmpty() }
        // The login flag is read once per screen change, so signing in while on PAGE does not
        // update the related items until the screen value changes.
        val loggedIn = remember(screen) { isLoggedIn() }
        val heading = rememberStaticText("Related posts")
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(rememberNestedScrollInteropConnection())
        ) {
            items(blocks.size) { index -> adapter?.Block(blocks[index], listener) }
            // The heading and the posts need createPostList or a submit (showRelated), an actual
            // submit (hasRelated), and at least one item in the paging data.
            if (showRelated && hasRelated && related.itemCount > 0) {
                item {
                    AMSItemTitle(heading.value, modifier = Modifier.padding(start = 16.dp, top = 20.dp, bottom = 8.dp))
                }
                if (relatedGrid) {
                    // Each row holds two posts. With 5 posts there are (5 + 1) / 2 = 3 rows; in
                    // the last row, the cell for index 5 stays an empty weighted Box, so the
                    // single post keeps half the width.
                    items((related.itemCount + 1) / 2) { row ->
                        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
                            for (column in 0..1) {
                                val index = row * 2 + column
                                Box(modifier = Modifier.weight(1f)) {
                                    if (index < related.itemCount) {
                                        // Reading related[index] also lets Paging load nearby
                                        // pages. It returns null for an item that has not loaded
                                        // yet, and such a cell draws nothing.
                                        related[index]?.let { postAdapter.PostGridItem(it, loggedIn) }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    items(related.itemCount) { index ->
                        related[index]?.let { postAdapter.PostListItem(it, loggedIn) }
                    }
                }
            }
        }
    }

    companion object {
        /** Pull-to-refresh of [view] (SwipeRefreshLayout listener). */
        @JvmStatic
        fun c(view: AMSCustomPageView) {
            view.onSwipeRefresh()
        }
    }
}
