package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.baselibrary.shimmerCompose.AMSImageStyle
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Paged list of blog posts (or bookmarks) as a list or a two-column grid, with pull-to-refresh,
 * loading placeholders and the no-internet, timeout and nothing-found messages. Taps, bookmark
 * toggles and refreshes go to the [AMSPostListListener].
 */
class AMSPostListComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSwipeComposeLayout(context, attrs, defStyleAttr) {

    /**
     * Which body fills the area under the header. The header shows only with LIST, and LIST is
     * restored by createPostList, updateData, submitData, swipe refresh and retry.
     */
    private enum class Screen { LIST, TIMEOUT, NO_POST, EMPTY_BOOKMARK }

    private var listener: AMSPostListListener? = null
    /**
     * Shape and ratio are Compose state so placeholders and rows redraw when they change. The
     * setters also copy them into the adapter.
     */
    private var shapeName by mutableStateOf("soft_corner")
    private var ratioName by mutableStateOf("1:1")
    private var isGrid by mutableStateOf(false)
    private var showFilter by mutableStateOf(false)
    private var showSort by mutableStateOf(false)
    private var bookmarkMode by mutableStateOf(false)
    /**
     * Any value but LIST replaces the whole list with a message.
     */
    private var screen by mutableStateOf(Screen.LIST)
    /**
     * Read only while screen is TIMEOUT. True picks the no-internet wording, false the timeout
     * wording.
     */
    private var timeoutIsNetwork by mutableStateOf(false)
    /**
     * False until the first submitData. Until then PostList draws placeholders only, and a
     * deferred refresh from updateData waits.
     */
    private var hasData by mutableStateOf(false)

    /** Whether a user is logged in; rows without a login send bookmark taps to login instead. */
    private val loggedIn: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Null until the first submit, and Content drops the null. The flow keeps only the latest
     * PagingData, so a newer submit replaces an older one.
     */
    private val pagingData = MutableStateFlow<PagingData<AMSPostListValue>?>(null)
    /**
     * Ids hidden without reloading. The list is cleared on every submitData, so a hidden id shows
     * again if new data still contains it.
     */
    private val removedIds = mutableStateListOf<Long>()
    /**
     * Set from Content's SideEffect; null before the first composition.
     */
    private var currentItems: LazyPagingItems<AMSPostListValue>? = null
    /**
     * Set by updateData(true) when no items exist yet. Content runs that refresh once, after items
     * exist and hasData is true.
     */
    private var refreshWhenCollected = false

    /** A load error the user has already retried; it does not bring the timeout back. */
    private var dismissedError: LoadState.Error? = null

    /**
     * The bookmark callback reorders (status, id) into the listener's (id, status).
     */
    internal val adapter = AMSPostListComposeAdapter(
        onBookmarkClicked = { status, id, isSuccess -> forwardBookmark(id, status, isSuccess) },
        onItemClick = { onItemClickedPageDetail(it) }
    )

    init {
        swipeRefresh.setOnRefreshListener { a(this) }
        setComposeContent { Content() }
    }

    fun setListener(listener: AMSPostListListener) {
        this.listener = listener
    }

    /** Image ratio of the list, "width:height" such as "1:1" or "4:3". */
    fun setImageRatio(ratio: String) {
        ratioName = ratio
        adapter.imageRatio = ratio
    }

    /** Image shape of the list: "sharp_corner", "soft_corner", "round_corner" or "circle". */
    fun setImageShape(shape: String) {
        shapeName = shape
        adapter.imageShape = shape
    }

    /** Shows the list (loading placeholders until posts arrive). */
    fun createPostList(isGrid: Boolean, showFilter: Boolean, showSort: Boolean) {
        this.isGrid = isGrid
        this.showFilter = showFilter
        this.showSort = showSort
        // Login is re-read on every show so bookmark taps match the stored login.
        readLoginState()
        screen = Screen.LIST
        // The host answers through submitData, updateGridView or updateListView.
        listener?.getPostResponse()
    }

    /** Bookmark screen mode: posts show as bookmarked and an empty list says so. */
    fun isBookmarkFragment() {
        bookmarkMode = true
    }

    /** Shows the timeout message, unless it is for a load error the user has already retried. */
    fun showTimeOut() {
        val items = currentItems
        // A refresh error wins over an append error.
        val error = items?.loadState?.refresh as? LoadState.Error ?: items?.loadState?.append as? LoadState.Error
        // Compared by identity, so only the exact error object that was retried is ignored. Any
        // other error still shows.
        if (error != null && error === dismissedError) return
        // View.post queues the switch on the main thread. It runs after the current frame work,
        // and the call may come from any thread.
        post { show(Screen.TIMEOUT, false) }
    }

    /** Shows the no-internet message (true) or the timeout message (false). */
    fun showTimeOut(isNetwork: Boolean) {
        // Applies at once, without the retried-error check of showTimeOut().
        show(Screen.TIMEOUT, isNetwork)
    }

    /** Shows the nothing-found message (in bookmark mode, the no-bookmarks message). */
    fun showNoPost() {
        post { show(if (bookmarkMode) Screen.EMPTY_BOOKMARK else Screen.NO_POST, false) }
    }

    fun showEmptyBookmark() {
        show(Screen.EMPTY_BOOKMARK, false)
    }

    private fun show(target: Screen, isNetwork: Boolean) {
        // Every message ends the swipe refresh first, as submitData does.
        endRefresh()
        timeoutIsNetwork = isNetwork
        screen = target
    }

    /** Back to the list; with [forceRefresh] the shown posts are loaded again. */
    fun updateData(forceRefresh: Boolean) {
        readLoginState()
        screen = Screen.LIST
        if (forceRefresh) {
            val items = currentItems
            // With no items collected yet, the refresh is deferred to Content instead of being
            // lost.
            if (items != null) items.refresh() else refreshWhenCollected = true
        }
    }

    /** Shows these posts in the current layout. */
    suspend fun submitData(data: PagingData<AMSPostListValue>) {
        // The removed ids are cleared and hasData is set before the flow emits. The first frame of
        // new data then neither hides rows nor shows placeholders.
        removedIds.clear()
        hasData = true
        screen = Screen.LIST
        endRefresh()
        pagingData.value = data
    }

    /**
     * The layout is set before the data, so the first frame already uses it.
     */
    suspend fun updateGridView(data: PagingData<AMSPostListValue>) {
        isGrid = true
        submitData(data)
    }

    suspend fun updateListView(data: PagingData<AMSPostListValue>) {
        isGrid = false
        submitData(data)
    }

    /** Hides post [id] (an unbookmarked post on the bookmark screen) without reloading. */
    fun removeItemById(id: Long) {
        // Duplicates are ignored. The post stays in the paging data; isRemoved makes its row draw
        // nothing.
        if (!removedIds.contains(id)) removedIds.add(id)
    }

    /** Shows the no-bookmarks message once every loaded post has been removed. */
    fun refreshCountFromAdapter() {
        // Nothing is checked before the first composition.
        val items = currentItems ?: return
        // Counts only loaded rows; peek does not load pages. Unloaded rows and non-numeric ids
        // count as visible. Example: loaded ids 4, 5, 6 with removed {4, 5, 6} gives 0 and the
        // no-bookmarks message; loading id 7 as well gives 1.
        val visible = (0 until items.itemCount).count { index ->
            val id = items.peek(index)?.itemId?.toLongOrNull()
            id == null || !removedIds.contains(id)
        }
        if (visible == 0) showEmptyBookmark()
    }

    /** The bookmarked post ids changed: every shown post re-reads its bookmark mark. */
    fun refreshAdapterData(bookmarks: ArrayList<Long>) {
        // The ids live in the companion, so every post list in the process re-reads them.
        triggerBookmarkUpdate(bookmarks)
    }

    /** Opens the post through the listener. */
    fun onItemClickedPageDetail(item: AMSPostListValue) {
        listener?.onItemClickedPageDetail(item)
    }

    internal fun isLoggedIn(): Boolean = loggedIn.value

    /**
     * A null or non-numeric itemId is never treated as removed.
     */
    internal fun isRemoved(item: AMSPostListValue): Boolean =
        item.itemId?.toLongOrNull()?.let { removedIds.contains(it) } ?: false

    internal fun isBookmarkMode(): Boolean = bookmarkMode

    /**
     * Parsed from the stored name on every call.
     */
    internal fun imageShape() = AMSImageStyle.shape(shapeName)

    internal fun imageRatio() = AMSImageStyle.ratio(ratioName)

    /**
     * A row's bookmark tap: with a login [toggle] flips the row's state; the state goes to the
     * listener either way (signed out, the host asks for a login and bookmarks after it).
     */
    internal fun onRowBookmarkClicked(item: AMSPostListValue, state: MutableState<Boolean>, toggle: () -> Unit) {
        // A post without an id ignores bookmark taps.
        val id = item.itemId ?: return
        readLoginState()
        // Signed in, the toggle runs first and its new state is copied into the item, so a redrawn
        // row keeps it. Signed out, the state is unchanged and the listener gets the current
        // value.
        if (loggedIn.value) {
            toggle()
            item.bookMarkStatus = state.value
        }
        listener?.onBookmarkClicked(id, state.value, BookmarkSuccessLogCallback)
    }

    /**
     * The adapter's (status, id) order is swapped into the listener's (id, status).
     */
    private fun forwardBookmark(id: String, status: Boolean, isSuccess: (Boolean) -> Unit) {
        listener?.onBookmarkClicked(id, status, isSuccess)
    }

    private fun readLoginState() {
        // Same preferences file and key as AMSPostListView. A missing key counts as logged out.
        loggedIn.value = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)
    }

    private fun onSwipeRefresh() {
        // The paged items are not refreshed here. Reloading is left to the host through
        // onRefreshButtonClick.
        endRefresh()
        readLoginState()
        screen = Screen.LIST
        listener?.onRefreshButtonClick()
    }

    private fun retry() {
        val items = currentItems
        // The error is recorded before retry(), so showTimeOut() ignores it if it is reported
        // again.
        dismissedError = items?.loadState?.refresh as? LoadState.Error ?: items?.loadState?.append as? LoadState.Error
        screen = Screen.LIST
        items?.retry()
        listener?.onRefreshButtonClick()
    }

    @Composable
    private fun Content() {
        // remember keeps one filtered flow across recompositions. A new flow each time would
        // restart collection.
        val flow = remember { pagingData.filterNotNull() }
        val items = flow.collectAsLazyPagingItems()
        // SideEffect runs after each applied composition, so currentItems only ever holds items
        // that were really shown.
        SideEffect {
            currentItems = items
            if (refreshWhenCollected && hasData) {
                refreshWhenCollected = false
                items.refresh()
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor())
        ) {
            // Without filter and sort the whole header, grid/list switch included, is hidden.
            if ((showFilter || showSort) && screen == Screen.LIST) {
                ListHeader()
            }
            Box(modifier = Modifier.weight(1f)) {
                when (screen) {
                    Screen.TIMEOUT -> AMSTimeoutStatus(timeoutIsNetwork) { retry() }
                    Screen.NO_POST -> AMSListStatus(AMSThemeColorUtils.noPost, "No posts found")
                    Screen.EMPTY_BOOKMARK -> AMSListStatus(AMSThemeColorUtils.noPost, "No bookmarks yet")
                    Screen.LIST -> PostList(items)
                }
            }
        }
    }

    @Composable
    private fun PostList(items: LazyPagingItems<AMSPostListValue>) {
        val refresh = items.loadState.refresh
        // Placeholders show before the first submit, and while the first page loads with no rows
        // yet. A refresh that already has rows keeps them.
        if (!hasData || (items.itemCount == 0 && refresh is LoadState.Loading)) {
            AMSShimmerCompose.PostListShimmer(isGrid, imageShape(), imageRatio())
            return
        }
        // Lets the lazy list share scrolling with nested-scroll parents such as the swipe-refresh
        // layout.
        val interop = rememberNestedScrollInteropConnection()
        if (isGrid) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(interop)
                    .padding(horizontal = 8.dp)
            ) {
                CreateGridViewScope(items, this@AMSPostListComposeView).invoke(this)
                // The next-page placeholder spans both grid columns.
                if (items.loadState.append is LoadState.Loading) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        HomeScreenGridSpacer(this@AMSPostListComposeView)(this, 0)
                    }
                }
            }
        } else {
            // The grid reports load errors and empty results from its item scope; the list
            // watches the same states here.
            LaunchedEffect(refresh, items.itemCount) {
                // Reruns whenever the refresh state or row count changes. An error goes through
                // showTimeOut(), which skips an already retried error; a finished load with 0 rows
                // shows nothing-found.
                when {
                    refresh is LoadState.Error -> showTimeOut()
                    refresh is LoadState.NotLoading && items.itemCount == 0 -> showNoPost()
                }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(interop)
            ) {
                CreateListViewContent(items, this@AMSPostListComposeView, loggedIn).invoke(this)
                if (items.loadState.append is LoadState.Loading) {
                    item { HomeScreenListItem(this@AMSPostListComposeView)(this, 0) }
                }
            }
        }
    }

    /** Filter and sort buttons and the grid/list switch, shown when the list offers them. */
    @Composable
    private fun ListHeader() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showFilter) HeaderButton("Filter") { listener?.onFilterClicked() }
            if (showSort) HeaderButton("Sort") { listener?.onSortingClicked() }
            Spacer(modifier = Modifier.weight(1f))
            // The button names the layout it switches to. The host hears the new value and may
            // resubmit data.
            HeaderButton(if (isGrid) "List" else "Grid") {
                isGrid = !isGrid
                listener?.getAdapterType(isGrid)
            }
        }
    }

    @Composable
    private fun HeaderButton(text: String, onClick: () -> Unit) {
        val label = rememberStaticText(text)
        AMSItemText(
            text = label.value,
            maxLines = 1,
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(AMSThemeColorUtils.getDefaultSepColor())
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 4.dp)
        )
    }

    /** One grid cell; null (a page still loading) draws its placeholder. */
    @Composable
    fun gridList(item: AMSPostListValue?) {
        if (item == null) {
            AMSShimmerCompose.CreatePostGridShimmer(imageShape(), imageRatio())
            return
        }
        // A removed post draws nothing; it stays in the paging data.
        if (isRemoved(item)) return
        // Keyed by itemId, so a slot that now holds another post starts from that post's own
        // state.
        val bookmarkState = remember(item.itemId) { BookmarkStatusInitializer(item).invoke() }
        // Bookmark mode forces the mark on at every recomposition.
        if (bookmarkMode) bookmarkState.value = true
        val author = remember(item.itemId) { mutableStateOf(item.authorName ?: "") }
        val title = remember(item.itemId) { GridTitleTextState(item, adapter).invoke() }
        val date = remember(item.itemId) { mutableStateOf(item.dateString ?: "") }
        LaunchedEffect(item.itemId) {
            GridListAuthorTransliteration(item, author).invoke(this)
        }
        // A title is translated only when no translation is stored and the title is not empty.
        // Empty dates are skipped.
        LaunchedEffect(item.itemId) {
            if (item.itemTitleTrans == null && title.value.isNotEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(title.value, TitleTranslationCallback(item, title))
            }
            if (date.value.isNotEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(date.value, GridDateTextCallback(date))
            }
        }
        ResyncBookmark(item, bookmarkState)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(6.dp)
                .clickable(onClick = ListItemClick(this, item))
        ) {
            Layout(
                content = {
                    AMSListImage(item.itemImageUrl, imageShape(), imageRatio(), Modifier.fillMaxWidth())
                    if (item.showBookmark || bookmarkMode) {
                        Box(modifier = Modifier.fillMaxWidth().padding(6.dp), contentAlignment = Alignment.TopEnd) {
                            AMSBookmarkIcon(bookmarkState.value, {
                                onRowBookmarkClicked(item, bookmarkState, GridListBookmarkToggle(bookmarkState))
                            })
                        }
                    }
                },
                measurePolicy = GridMeasurePolicy
            )
            AMSItemTitle(title.value, modifier = Modifier.padding(top = 8.dp))
            val meta = authorDateLine(author.value, date.value)
            if (meta.isNotEmpty()) AMSItemText(meta, maxLines = 1, fontSize = 12.sp)
        }
    }

    /** Re-reads a row's bookmark mark whenever the login or the bookmarked ids change. */
    @Composable
    internal fun ResyncBookmark(item: AMSPostListValue, bookmarkState: MutableState<Boolean>) {
        val trigger = bookmarkTrigger
        LaunchedEffect(loggedIn.value, item.itemId, trigger.value) {
            // Runs on every logout. While logged in it runs only after triggerBookmarkUpdate,
            // since 0 means ids were never pushed.
            if (trigger.value != 0L || !loggedIn.value) {
                bookmarkResyncEffect(loggedIn.value, item, trigger, bookmarkState, bookmarkIds, bookmarkIdStrings)
            }
        }
    }

    /** The placeholder of one list row, shown for a row still loading. */
    @Composable
    fun CreateListView() {
        AMSShimmerCompose.CreatePostListShimmer(imageShape(), imageRatio())
    }

    /** A long placeholder bar across the grid, shown while the next page loads. */
    @Composable
    fun ComponentRectangleLineLong() {
        Box(
            modifier = AMSViewUtils.shimmerLoadingAnimation(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp, vertical = 8.dp)
                    .height(14.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(AMSShimmerCompose.shimmerColor)
            )
        )
    }

    /**
     * Bookmark state is shared by every instance in the process.
     */
    companion object {
        /** Changes whenever the bookmarked ids change, so rows re-read their bookmark marks. */
        internal val bookmarkTrigger = mutableStateOf(0L)
        internal val bookmarkIds = mutableStateOf<List<Long>>(emptyList())
        internal val bookmarkIdStrings = mutableStateOf<List<String>>(emptyList())

        /** The bookmarked post ids are now [ids]; every shown post list updates its marks. */
        @JvmStatic
        fun triggerBookmarkUpdate(ids: List<Long>) {
            // Copied, so later changes to the caller's list do not reach the rows.
            bookmarkIds.value = ArrayList(ids)
            bookmarkIdStrings.value = ids.map { it.toString() }
            // A fresh value, so rows resync even when the ids are unchanged. It stays non-zero,
            // which ResyncBookmark reads as updated.
            bookmarkTrigger.value = System.nanoTime()
        }

        /** Pull-to-refresh of [view] (SwipeRefreshLayout listener). */
        @JvmStatic
        fun a(view: AMSPostListComposeView) {
            view.onSwipeRefresh()
        }

        /**
         * These accessors let Java code read and write the Compose states.
         */
        @JvmStatic
        fun setCreateListBookmarkStatus(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getCreateListBookmarkStatus(state: MutableState<Boolean>): Boolean = state.value

        @JvmStatic
        fun setGridListBookmarkStatus(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getGridListBookmarkStatus(state: MutableState<Boolean>): Boolean = state.value

        @JvmStatic
        fun setGridListTransliteratedAuthor(state: MutableState<String>, value: String) {
            state.value = value
        }
    }
}
