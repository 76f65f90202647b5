/*
 * Drives a page or category list screen from Compose state that its public methods set. Every
 * state field is snapshot state, so a call from the host recomposes Content, which picks a
 * shimmer, a timeout or error message, or the list according to screen. A paged source, when
 * present, wins over the plain list, and createPageList clears it. Entries are drawn as rows or
 * two-column tiles according to ui.uiLayout, and taps, retries and paging load results are
 * reported to the listener.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.custompost.AMSListImage
import com.obvomex.baselibrary.custompost.AMSListStatus
import com.obvomex.baselibrary.custompost.AMSSwipeComposeLayout
import com.obvomex.baselibrary.custompost.AMSTimeoutStatus
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Page or category list screen body: title bar, ad slots and the entries as rows or two-column
 * tiles, from a plain list (createPageList) or a paged one (createPagePagingList), in the colours
 * of an [AMSPageUIValue]. Taps go to the [AMSPageListComposeListener].
 */
class AMSPageListComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSwipeComposeLayout(context, attrs, defStyleAttr) {

    /**
     * LOADING becomes LIST through createPageList, createPagePagingList or hideProgressBar;
     * TIMEOUT and ERROR become LIST only through createPageList, while retry or showProgressBar
     * move them to LOADING first.
     */
    private enum class Screen { LOADING, LIST, TIMEOUT, ERROR }

    private var listener: AMSPageListComposeListener? = null
    /**
     * null means no source: Entries then draws nothing, unlike an empty list, which draws the
     * not-found message.
     */
    private var pages by mutableStateOf<List<AMSPageListValue>?>(null)
    /**
     * When set, Content shows this paged source instead of pages.
     */
    private var pagedItems by mutableStateOf<LazyPagingItems<AMSPageListValue>?>(null)
    private var ui by mutableStateOf(AMSPageUIValue())
    /**
     * Turns on entry images, the category not-found wording and arrows for entries with children.
     */
    private var categoryMode by mutableStateOf(false)
    private var screen by mutableStateOf(Screen.LIST)
    private var timeoutIsNetwork by mutableStateOf(false)

    init {
        // The spinner is stopped first, then the listener reloads; the shown entries stay until
        // the host sets new data.
        swipeRefresh.setOnRefreshListener {
            endRefresh()
            listener?.onRefreshButtonClick()
        }
        setComposeContent { Content() }
    }

    fun setPageListener(listener: AMSPageListComposeListener) {
        this.listener = listener
        // Title bar buttons are forwarded straight to the same listener, and this bridge is
        // installed only here, so without a listener the buttons report nothing.
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                listener.onLeftButtonClick(leftButton)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
                listener.onRightButtonClick(rightButton)
            }
        })
    }

    fun setLeftButton(type: AMSTitleBar.LeftButtonType) {
        titleBar.setLeftButton(type)
    }

    fun setTitleHeading(title: String) {
        titleBar.setTitleBarHeading(title)
    }

    /** Shows pages. */
    fun createPageList(list: List<AMSPageListValue>) {
        createPageList(list, false)
    }

    /**
     * Shows [list]; with [isCategory] entries show their image and an arrow that opens their
     * children.
     */
    fun createPageList(list: List<AMSPageListValue>, isCategory: Boolean) {
        // Clearing pagedItems is needed: otherwise Content would keep showing the paged source
        // over this list.
        categoryMode = isCategory
        pagedItems = null
        // A copy, so later changes to the caller's list don't reach the screen without another
        // call.
        pages = ArrayList(list)
        endRefresh()
        // Setting LIST here also ends any loading, timeout or error screen.
        screen = Screen.LIST
    }

    /** Shows entries that a host composition collected from a paging flow. */
    fun createPagePagingList(items: LazyPagingItems<AMSPageListValue>) {
        // Writes only when a different instance arrives, so repeated calls from a host
        // recomposition with the same items change no state.
        if (pagedItems !== items) pagedItems = items
        // Timeout and error screens stay in place; only a loading screen gives way to the list.
        if (screen == Screen.LOADING) screen = Screen.LIST
    }

    /** As [createPagePagingList], in the colours and layout of [uiValue]. */
    fun createPagePagingList(items: LazyPagingItems<AMSPageListValue>, uiValue: AMSPageUIValue) {
        if (ui !== uiValue) ui = uiValue
        createPagePagingList(items)
    }

    fun showProgressBar() {
        screen = Screen.LOADING
    }

    fun showProgressBar(uiValue: AMSPageUIValue) {
        ui = uiValue
        screen = Screen.LOADING
    }

    fun hideProgressBar() {
        endRefresh()
        // Only a loading screen is replaced; a timeout or error set meanwhile stays.
        if (screen == Screen.LOADING) screen = Screen.LIST
    }

    /** Removes every entry. */
    fun clearUI() {
        // With both sources null, a LIST screen draws only the background.
        pages = null
        pagedItems = null
    }

    /** Shows the error message with a retry button. */
    fun errorScreen() {
        endRefresh()
        screen = Screen.ERROR
    }

    /** Reloads the paged entries. */
    fun updateData() {
        // Only a paged source can reload; with a plain list this does nothing.
        pagedItems?.refresh()
    }

    fun showTimeOut() {
        showTimeOut(false)
    }

    /** Shows the no-internet message (true) or the timeout message (false). */
    fun showTimeOut(isNetwork: Boolean) {
        endRefresh()
        timeoutIsNetwork = isNetwork
        screen = Screen.TIMEOUT
    }

    /**
     * Shows the shimmer at once, then reports the timeout tap before asking for a reload; the host
     * must then set data or hide the progress bar to leave LOADING.
     */
    private fun retry() {
        screen = Screen.LOADING
        listener?.onTimeOutClicked()
        listener?.onRefreshButtonClick()
    }

    private fun textColor(): Color =
        Color(AMSColorUtils.getColor(ui.textColor, AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()))

    @Composable
    private fun Content() {
        val back = ui.backgroundColor
        // isNullOrEmpty on the safe call covers both a missing colour model and one with no
        // colours, both falling back to the theme background.
        val background = if (back?.colorList.isNullOrEmpty()) {
            Modifier.background(AMSThemeColorUtils.getDefaultBackgroundColor())
        } else {
            Modifier.background(AMSComposeViewUtils.getComposeBackgroundColor(back))
        }
        Box(modifier = Modifier.fillMaxSize().then(background)) {
            when (screen) {
                // Same shimmer arguments as the first-load state of PagedList.
                Screen.LOADING -> AMSShimmerCompose.ComponentListView(AMSShimmerCompose.rememberShimmerWidths(12, 120, 280))
                Screen.TIMEOUT -> AMSTimeoutStatus(timeoutIsNetwork) { retry() }
                // The error screen reuses the timeout image and wording, and its button goes
                // through retry() like the timeout screen.
                Screen.ERROR -> AMSListStatus(AMSThemeColorUtils.timeOut, "Something went wrong, please try again", "Retry") { retry() }
                Screen.LIST -> {
                    val paged = pagedItems
                    // Read into a local so the null check and the call see the same value.
                    if (paged != null) PagedList(paged) else Entries(pages)
                }
            }
        }
    }

    @Composable
    private fun PagedList(items: LazyPagingItems<AMSPageListValue>) {
        val refresh = items.loadState.refresh
        // Keyed on the refresh state, so each change of it, for example Loading to NotLoading,
        // runs the effect again and reports once per change, not on every recomposition.
        LaunchedEffect(refresh) {
            when (refresh) {
                is LoadState.Error -> listener?.onErrorReceived()
                is LoadState.NotLoading -> listener?.onItemLoaded()
                else -> Unit
            }
        }
        when {
            // Order matters: with no items, Loading shows the shimmer, Error a timeout message,
            // and anything else, such as a finished empty load, the not-found text; any loaded
            // item skips all three.
            items.itemCount == 0 && refresh is LoadState.Loading ->
                AMSShimmerCompose.ComponentListView(AMSShimmerCompose.rememberShimmerWidths(12, 120, 280))
            // This retry goes to the paging source, not to the listener.
            items.itemCount == 0 && refresh is LoadState.Error -> AMSTimeoutStatus(false) { items.retry() }
            // The wording stays "No pages found" even in category mode, unlike Entries.
            items.itemCount == 0 -> AMSListStatus(AMSThemeColorUtils.noPost, "No pages found")
            else -> EntryList(items.itemCount) { index -> items[index] }
        }
    }

    @Composable
    private fun Entries(list: List<AMSPageListValue>?) {
        // No source at all draws nothing, leaving the background.
        if (list == null) return
        if (list.isEmpty()) {
            AMSListStatus(AMSThemeColorUtils.noPost, if (categoryMode) "No categories found" else "No pages found")
        } else {
            EntryList(list.size) { index -> list[index] }
        }
    }

    /** [count] entries as rows (layout "1") or two-column tiles (layout "2"). */
    @Composable
    private fun EntryList(count: Int, entry: (Int) -> AMSPageListValue?) {
        // The interop connection passes the list's scrolling to the enclosing View hierarchy, so
        // the pull-to-refresh around it can react.
        val scroll = Modifier.fillMaxSize().nestedScroll(rememberNestedScrollInteropConnection())
        // Only the string "2" picks the grid; "1", null or any other value gives rows.
        if (ui.uiLayout == "2") {
            LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = scroll.padding(horizontal = 10.dp)) {
                // entry(index) may return null, a paged placeholder, and that slot is left empty;
                // for paged items the index lookup also lets Paging load further pages as the user
                // scrolls.
                items(count) { index -> entry(index)?.let { Tile(it) } }
            }
        } else {
            LazyColumn(modifier = scroll) {
                items(count) { index -> entry(index)?.let { PageRow(it) } }
            }
        }
    }

    @Composable
    private fun rememberTitle(value: AMSPageListValue): String {
        // Keyed on id and title, so a slot reused for another entry starts again from its raw
        // title instead of an old translation.
        val title = remember(value.itemId, value.itemTitle) { mutableStateOf(value.itemTitle ?: "") }
        LaunchedEffect(value.itemId, value.itemTitle) {
            // Empty titles are not sent for translation; when the callback returns, the text is
            // replaced and the entry recomposes.
            if (title.value.isNotEmpty()) AMSLanguageUtils.downloadLanguageModel(title.value) { title.value = it }
        }
        return title.value
    }

    @Composable
    private fun PageRow(value: AMSPageListValue) {
        val title = rememberTitle(value)
        // The arrow appears only in category mode and only when the entry has at least one child.
        val hasChildren = categoryMode && !value.pageSubList.isNullOrEmpty()
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { listener?.onItemClick(value) }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (categoryMode && !value.imageUrl.isNullOrEmpty()) {
                    // size(48dp) then padding(end = 12dp) puts the gap inside the 48dp box,
                    // leaving a 36dp-wide image and a 12dp gap before the text.
                    AMSListImage(value.imageUrl, RoundedCornerShape(8.dp), 1f, Modifier.size(48.dp).padding(end = 12.dp))
                }
                EntryText(title, Modifier.weight(1f))
                if (hasChildren) {
                    // Nested inside the row's clickable, this one takes taps on the arrow, which
                    // report onArrowClicked instead of onItemClick.
                    Image(
                        painter = painterResource(R.drawable.ams_ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .clickable { listener?.onArrowClicked(value) }
                            .padding(6.dp)
                            .size(20.dp)
                    )
                }
            }
            Divider(color = AMSThemeColorUtils.getDefaultSepColor(), modifier = Modifier.padding(horizontal = 16.dp))
        }
    }

    @Composable
    private fun Tile(value: AMSPageListValue) {
        val title = rememberTitle(value)
        val tile = ui.tileBackColor
        // Tile colours fall back to the theme home block colour when no tile colour list is set.
        val tileBackground = if (tile?.colorList.isNullOrEmpty()) {
            Modifier.background(AMSThemeColorUtils.getHomeBlockColor())
        } else {
            Modifier.background(AMSComposeViewUtils.getComposeBackgroundColor(tile))
        }
        // Modifier order: 6dp outer spacing, then clip so background and ripple get rounded
        // corners, then a tile at least 72dp tall with 12dp inner padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(6.dp)
                .clip(RoundedCornerShape(10.dp))
                .then(tileBackground)
                .clickable { listener?.onItemClick(value) }
                .heightIn(min = 72.dp)
                .padding(12.dp)
        ) {
            if (categoryMode && !value.imageUrl.isNullOrEmpty()) {
                AMSListImage(value.imageUrl, RoundedCornerShape(8.dp), 1f, Modifier.fillMaxWidth().padding(bottom = 8.dp))
            }
            EntryText(title, Modifier)
            if (categoryMode && !value.pageSubList.isNullOrEmpty()) {
                // A tap on this glyph reports onArrowClicked; the tile's own clickable takes taps
                // elsewhere.
                Text(
                    text = "›",
                    modifier = Modifier.align(Alignment.End).clickable { listener?.onArrowClicked(value) }.padding(4.dp),
                    color = textColor(),
                    fontSize = 20.sp
                )
            }
        }
    }

    @Composable
    private fun EntryText(text: String, modifier: Modifier) {
        // Titles are cut to two lines with an ellipsis, in the current paragraph font and the
        // colour from textColor.
        Text(
            text = text,
            modifier = modifier,
            color = textColor(),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.getCurrentParagraphFont(),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
