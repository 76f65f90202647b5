package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Frame shared by the library's list and page views: an optional title bar, a top ad slot, a
 * pull-to-refresh ComposeView that fills the rest, and a bottom ad slot, stacked vertically.
 * The hosting screen loads its ads into [topAdView] and [bottomAdView].
 */
abstract class AMSSwipeComposeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmField
    val topAdView: LinearLayout = LinearLayout(context).apply { orientation = VERTICAL }

    @JvmField
    val bottomAdView: LinearLayout = LinearLayout(context).apply { orientation = VERTICAL }

    protected val swipeRefresh: SwipeRefreshLayout = SwipeRefreshLayout(context)
    protected val composeView: ComposeView = ComposeView(context)
    private var titleBarView: AMSTitleBar? = null

    init {
        orientation = VERTICAL
        // The ComposeView is the only child of SwipeRefreshLayout and fills it.
        swipeRefresh.addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 gives the refresh area all the height the two ad slots
        // leave.
        addView(swipeRefresh, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun getTopAdView(): LinearLayout = topAdView

    fun getBottomAdView(): LinearLayout = bottomAdView

    /** The title bar above the ads, added on first use. */
    protected val titleBar: AMSTitleBar
        get() = titleBarView ?: AMSTitleBar(context, null).also {
            // Reading titleBar creates and attaches it. Don't read it in a view that should have
            // no title bar.
            titleBarView = it
            // Index 0 puts the title bar above the top ad slot.
            addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

    /** Ends the pull-to-refresh spinner; the refresh itself is started by the subclass. */
    protected fun endRefresh() {
        // Only hides the spinner and starts or cancels no loading.
        swipeRefresh.isRefreshing = false
    }

    protected fun setComposeContent(content: @Composable () -> Unit) {
        composeView.setContent(content)
    }
}
