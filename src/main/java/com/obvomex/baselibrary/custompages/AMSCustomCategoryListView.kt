/*
 * Shows categories in a Compose LazyColumn inside the pull-to-refresh layout it inherits. The list
 * lives in Compose state, so each createPageList call replaces it, recomposes the rows and also
 * ends any running refresh. A pull goes through the companion b to onSwipeRefresh. That stops the
 * spinner at once and asks the listener to reload, so fresh data arrives later through
 * createPageList.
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
 * A plain list of categories with pull-to-refresh; a tap goes to the listener's onItemClick, the
 * arrow of a category with children to onArrowClick.
 */
class AMSCustomCategoryListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSwipeComposeLayout(context, attrs, defStyleAttr) {

    private var listener: AMSCustomCategotyListener? = null
    /**
     * Held as Compose state, so assigning a new list recomposes the LazyColumn. The list is always
     * replaced whole, never changed in place.
     */
    private var categories by mutableStateOf<List<AMSPageListValue>>(emptyList())

    init {
        // The refresh listener goes through the static b, which only forwards to onSwipeRefresh.
        swipeRefresh.setOnRefreshListener { b(this) }
        setComposeContent {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AMSThemeColorUtils.getDefaultBackgroundColor())
                    .nestedScroll(rememberNestedScrollInteropConnection())
            ) {
                items(categories.size) { index ->
                    val category = categories[index]
                    // Both click lambdas read listener at tap time, so a listener set after the
                    // list is built still receives the taps.
                    AMSPageEntryRow(
                        category,
                        { listener?.onItemClick(category) },
                        if (category.pageSubList.isNullOrEmpty()) null else ({ listener?.onArrowClick(category) })
                    )
                }
            }
        }
    }

    fun setPageListener(listener: AMSCustomCategotyListener) {
        this.listener = listener
    }

    fun createPageList(list: List<AMSPageListValue>) {
        endRefresh()
        // The copy keeps later changes to the caller's list off the screen until createPageList is
        // called again.
        categories = ArrayList(list)
    }

    private fun onSwipeRefresh() {
        // The spinner is stopped before the reload is requested, so it never stays up while the
        // host fetches data.
        endRefresh()
        listener?.onRefreshButtonClick()
    }

    companion object {
        /** Pull-to-refresh of [view] (SwipeRefreshLayout listener). */
        @JvmStatic
        fun b(view: AMSCustomCategoryListView) {
            view.onSwipeRefresh()
        }
    }
}
