/*
 * Shows a plain, non-paged list of posts in a scrolling column inside the swipe layout.
 * setPostList replaces the whole list in Compose state, which redraws every row through the shared
 * post adapter. Pull-to-refresh ends the spinner and asks the listener to reload; the reloaded
 * posts come back through setPostList.
 */
package com.obvomex.baselibrary.custompost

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
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * A plain (not paged) list of posts with pull-to-refresh; taps and bookmark toggles go to the
 * [AMSPostListListener].
 */
class AMSPostListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSwipeComposeLayout(context, attrs, defStyleAttr) {

    private var listener: AMSPostListListener? = null
    private var posts by mutableStateOf<List<AMSPostListValue>>(emptyList())
    /**
     * The adapter reports bookmark taps as status, id, callback, while the listener takes id
     * first, so the arguments are reordered here.
     */
    private val adapter = AMSPostListComposeAdapter(
        onBookmarkClicked = { status, id, isSuccess -> listener?.onBookmarkClicked(id, status, isSuccess) },
        onItemClick = { listener?.onItemClickedPageDetail(it) }
    )

    init {
        swipeRefresh.setOnRefreshListener { c(this) }
        setComposeContent {
            // The login flag comes from shared preferences, not Compose state, so it is read again
            // only when this content recomposes, for example after setPostList.
            val loggedIn = isLoggedIn()
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AMSThemeColorUtils.getDefaultBackgroundColor())
                    .nestedScroll(rememberNestedScrollInteropConnection())
            ) {
                items(posts.size) { index -> adapter.PostListItem(posts[index], loggedIn) }
            }
        }
    }

    fun setListener(listener: AMSPostListListener) {
        this.listener = listener
    }

    /**
     * Copies the list, so later changes to the caller's list do not show until the next call; the
     * new list reference is what triggers the redraw.
     */
    fun setPostList(list: List<AMSPostListValue>) {
        endRefresh()
        posts = ArrayList(list)
    }

    private fun isLoggedIn(): Boolean =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)

    /**
     * The spinner stops at once instead of waiting for data; the new posts arrive later through
     * setPostList.
     */
    private fun onSwipeRefresh() {
        endRefresh()
        listener?.onRefreshButtonClick()
    }

    companion object {
        /** Pull-to-refresh of [view] (SwipeRefreshLayout listener). */
        @JvmStatic
        fun c(view: AMSPostListView) {
            view.onSwipeRefresh()
        }
    }
}
