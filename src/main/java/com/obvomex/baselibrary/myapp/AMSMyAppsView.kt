package com.obvomex.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/**
 * The admin's "my apps" list, paged, as a grid of tiles or a list of rows, with pull to refresh.
 * The host collects its paging flow into [updateGridView] or [updateListView].
 */
class AMSMyAppsView : FrameLayout {

    private val swipeRefresh = SwipeRefreshLayout(context)
    val recyclerView = RecyclerView(context)
    private val progressBar = ProgressBar(context)
    private val emptyText = TextView(context)
    private var listener: AMSMyAppsListener? = null
    /**
     * One adapter per layout, each with its own paging data. The listener is read at tap time, so
     * setListener may come after construction.
     */
    private val gridAdapter = AMSMyAppsAdapter(true) { listener?.onAppClicked(it) }
    private val listAdapter = AMSMyAppsAdapter(false) { listener?.onAppClicked(it) }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        swipeRefresh.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(swipeRefresh, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        emptyText.gravity = Gravity.CENTER
        emptyText.visibility = View.GONE
        AMSViewHelper.setTranslatedText(emptyText, context.getString(R.string.ams_my_apps_empty))
        addView(emptyText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        progressBar.visibility = View.GONE
        swipeRefresh.setOnRefreshListener { onRefreshApps() }
        listOf(gridAdapter, listAdapter).forEach { adapter ->
            adapter.addLoadStateListener { states ->
                if (recyclerView.adapter !== adapter) return@addLoadStateListener
                val loading = states.refresh is LoadState.Loading
                // Stops the pull-to-refresh indicator once the refresh ends, whether it loaded or
                // failed.
                if (!loading) swipeRefresh.isRefreshing = false
                // The central spinner shows only for loads not started by a pull, so two
                // indicators never show together.
                progressBar.visibility = if (loading && !swipeRefresh.isRefreshing) View.VISIBLE else View.GONE
                // Only after a successful refresh with no items; a failed load shows neither the
                // spinner nor this text.
                emptyText.visibility =
                    if (states.refresh is LoadState.NotLoading && adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }
        // Starts as a list, so an adapter is in place before any data arrives.
        showList(false)
    }

    fun setListener(listener: AMSMyAppsListener) {
        this.listener = listener
    }

    /** Shows the apps as a grid and hands it the next page data; suspends as the adapter does. */
    suspend fun updateGridView(data: PagingData<AMSMyAppModel>) {
        showList(true)
        // submitData suspends while this data is shown, until new data is submitted or the calling
        // scope ends.
        gridAdapter.submitData(data)
    }

    /** Shows the apps as a list and hands it the next page data; suspends as the adapter does. */
    suspend fun updateListView(data: PagingData<AMSMyAppModel>) {
        showList(false)
        listAdapter.submitData(data)
    }

    /** Reloads the apps shown from the first page. */
    fun onRefreshApps() {
        (recyclerView.adapter as? AMSMyAppsAdapter)?.refresh()
    }

    private fun showList(grid: Boolean) {
        val adapter = if (grid) gridAdapter else listAdapter
        // Already showing: the layout manager is kept, so new page data does not reset the scroll
        // position.
        if (recyclerView.adapter === adapter) return
        // Grid of three columns.
        recyclerView.layoutManager = if (grid) GridLayoutManager(context, 3) else LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }
}
