/*
 * Shows paged products as a two-column grid or a single column inside the swipe layout, switching
 * between the list, a timeout message and a nothing-found message through one screen state. The
 * host sends data through updateGridView or updateListView, which put it in a state flow. Content
 * collects that flow as paging items and publishes them to currentItems, so refresh and retry can
 * reach them from outside composition. The load states of those items decide between placeholders,
 * the timeout message and the empty message. Card actions go to the listener through the adapter;
 * header and refresh actions go through this view.
 */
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.baselibrary.product.AMSProductListComposeAdapter
import com.obvomex.baselibrary.product.ProductItemContent
import com.obvomex.baselibrary.shimmerCompose.AMSImageStyle
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.shimmerCompose.ProductListShimmerItem
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Paged list of products (product listing, wishlist) as a list or a two-column grid, with the
 * product count, filter, sort and layout buttons, pull-to-refresh, loading placeholders and the
 * timeout and nothing-found messages. User actions go to the [AMSProductListener].
 */
class AMSProductListComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSwipeComposeLayout(context, attrs, defStyleAttr) {

    /**
     * Picks the body Content draws; the header row appears only with LIST.
     */
    private enum class Screen { LIST, TIMEOUT, EMPTY }

    private var listener: AMSProductListener? = null
    private val adapter = AMSProductListComposeAdapter()
    private var shapeName by mutableStateOf("soft_corner")
    private var ratioName by mutableStateOf("1:1")
    private var gridMode by mutableStateOf(false)
    private var showFilter by mutableStateOf(false)
    private var showSort by mutableStateOf(false)
    private var wishlistMode by mutableStateOf(false)
    private var productCount by mutableStateOf("")
    private var screen by mutableStateOf(Screen.LIST)
    private var timeoutIsNetwork by mutableStateOf(false)
    /**
     * False until the first submit; until then ProductList draws placeholders or nothing, never
     * the list.
     */
    private var hasData by mutableStateOf(false)
    /**
     * With hasData still false, true shows placeholders and false leaves the area blank.
     */
    private var loading by mutableStateOf(true)
    /**
     * Null until the first submit; Content filters the null out, so nothing is collected before
     * real data.
     */
    private val pagingData = MutableStateFlow<PagingData<AMSPostListValue>?>(null)
    /**
     * Set after each composition; before the first one it is null and the refresh and retry calls
     * below do nothing.
     */
    private var currentItems: LazyPagingItems<AMSPostListValue>? = null
    /**
     * The exact error instance the user retried; ProductList compares by identity so that same
     * error does not reopen the timeout.
     */
    private var dismissedError: LoadState.Error? = null

    init {
        swipeRefresh.setOnRefreshListener { a(this) }
        setComposeContent { Content() }
    }

    fun setListener(listener: AMSProductListener) {
        this.listener = listener
        // The adapter gets the listener too, so card actions reach the host without passing
        // through this view.
        adapter.listener = listener
    }

    /** Image shape of the cards: "sharp_corner", "soft_corner", "round_corner" or "circle". */
    fun setImageShape(shape: String) {
        shapeName = shape
        adapter.imageShape = shape
    }

    /** Image ratio of the cards, "width:height" such as "1:1". */
    fun setImageRatio(ratio: String) {
        ratioName = ratio
        adapter.imageRatio = ratio
    }

    /** Shows the list (loading placeholders until products arrive). */
    fun createProductList(isGrid: Boolean, showFilter: Boolean, showSort: Boolean) {
        setGrid(isGrid)
        this.showFilter = showFilter
        this.showSort = showSort
        // Placeholders show again until submit, hideProgressBar or clearProductList sets this back
        // to false.
        loading = true
        screen = Screen.LIST
    }

    /** With [isLoading] (a refresh was asked for) the shown products are loaded again. */
    fun updateData(isLoading: Boolean) {
        screen = Screen.LIST
        // Only reloads items already collected; before the first submit there are none, so nothing
        // happens.
        if (isLoading) currentItems?.refresh()
    }

    /** Number of products, shown above the list. */
    fun count(count: String) {
        productCount = count
    }

    /** Wishlist screen: every product shows as wishlisted and an empty list says so. */
    fun isWishlist(isWishlist: Boolean) {
        wishlistMode = isWishlist
        adapter.isWishlist = isWishlist
    }

    /** Shows the no-internet message (true) or the timeout message (false). */
    fun showTimeOut(isNetwork: Boolean) {
        endRefresh()
        timeoutIsNetwork = isNetwork
        screen = Screen.TIMEOUT
    }

    /** Empties the list and shows the nothing-found message. */
    fun clearProductList() {
        // hasData stays as it was; the empty message comes from the screen state set below, not
        // from the load state.
        pagingData.value = PagingData.empty()
        loading = false
        screen = Screen.EMPTY
    }

    /** Ends the loading placeholders even if no product has arrived. */
    fun hideProgressBar() {
        endRefresh()
        // If no data has arrived yet, ProductList then draws nothing instead of placeholders.
        loading = false
    }

    suspend fun updateGridView(data: PagingData<AMSPostListValue>) {
        setGrid(true)
        submit(data)
    }

    suspend fun updateListView(data: PagingData<AMSPostListValue>) {
        setGrid(false)
        submit(data)
    }

    /**
     * The flags are set before the new data, so the next composition shows the list rather than a
     * leftover timeout or empty message.
     */
    private fun submit(data: PagingData<AMSPostListValue>) {
        hasData = true
        loading = false
        screen = Screen.LIST
        endRefresh()
        pagingData.value = data
    }

    private fun setGrid(grid: Boolean) {
        gridMode = grid
        adapter.isGrid = grid
    }

    /**
     * Reloads the collected items and also tells the host, so both the paging source and the
     * host's own data refresh.
     */
    private fun onSwipeRefresh() {
        endRefresh()
        screen = Screen.LIST
        currentItems?.refresh()
        listener?.refreshList()
    }

    private fun retry() {
        val items = currentItems
        // Only a refresh error is recorded; append errors are not checked by the timeout logic
        // below.
        dismissedError = items?.loadState?.refresh as? LoadState.Error
        screen = Screen.LIST
        items?.retry()
        listener?.onRefreshButtonClick()
    }

    /** The timeout message with a retry button, for a host's own compose area. */
    @Composable
    fun SetTimeOut(showRetry: Boolean = true) {
        if (showRetry) {
            // This retry goes straight to the listener, so neither the paging items nor
            // dismissedError are touched.
            AMSTimeoutStatus(timeoutIsNetwork) { listener?.onRefreshButtonClick() }
        } else {
            AMSListStatus(AMSThemeColorUtils.timeOut, "Something went wrong, please try again")
        }
    }

    /** The nothing-found message (empty wishlist on the wishlist screen). */
    @Composable
    fun CreateEmptyProducts() {
        AMSListStatus(
            AMSThemeColorUtils.noPost,
            if (wishlistMode) "Your wishlist is empty" else "No products found"
        )
    }

    @Composable
    private fun Content() {
        // Remembered, so recomposition keeps the same flow and does not restart collection.
        val flow = remember { pagingData.filterNotNull() }
        val items = flow.collectAsLazyPagingItems()
        SideEffect { currentItems = items }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor())
        ) {
            // The count, filter, sort and layout buttons are hidden on the timeout and empty
            // screens.
            if (screen == Screen.LIST) Header()
            Box(modifier = Modifier.weight(1f)) {
                when (screen) {
                    Screen.TIMEOUT -> AMSTimeoutStatus(timeoutIsNetwork) { retry() }
                    Screen.EMPTY -> CreateEmptyProducts()
                    Screen.LIST -> ProductList(items)
                }
            }
        }
    }

    @Composable
    private fun ProductList(items: LazyPagingItems<AMSPostListValue>) {
        val shape = AMSImageStyle.shape(shapeName)
        val ratio = AMSImageStyle.ratio(ratioName)
        val refresh = items.loadState.refresh
        // For example, before the first submit hasData is false and placeholders follow loading;
        // after a submit, zero items while refresh is Loading still shows placeholders.
        if (!hasData || (items.itemCount == 0 && refresh is LoadState.Loading)) {
            if (loading || hasData) AMSShimmerCompose.ProductListShimmer(gridMode, shape, ratio)
            return
        }
        // Runs again whenever the refresh state or the item count changes; it is skipped while the
        // placeholder branch above returns early.
        LaunchedEffect(refresh, items.itemCount) {
            when {
                refresh is LoadState.Error && refresh !== dismissedError -> showTimeOut(false)
                // A finished load with no items switches to the empty message directly, without
                // clearProductList.
                refresh is LoadState.NotLoading && items.itemCount == 0 -> screen = Screen.EMPTY
            }
        }
        val interop = rememberNestedScrollInteropConnection()
        if (gridMode) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize().nestedScroll(interop).padding(horizontal = 8.dp)
            ) {
                // Reading items[index] also tells Paging which item is shown, which lets it load
                // the next page near the end.
                items(items.itemCount) { index ->
                    val item = items[index]
                    // A null item is a position whose page has not loaded yet.
                    if (item == null) {
                        AMSShimmerCompose.CreatePostGridShimmer(shape, ratio)
                    } else {
                        ProductItemContent(item, adapter).invoke()
                    }
                }
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize().nestedScroll(interop)) {
                items(items.itemCount) { index ->
                    val item = items[index]
                    if (item == null) {
                        ProductListShimmerItem(shape, ratio).invoke(this, index)
                    } else {
                        ProductItemContent(item, adapter).invoke()
                    }
                }
            }
        }
    }

    /** Product count, filter and sort buttons and the grid/list switch. */
    @Composable
    private fun Header() {
        val countLabel = rememberStaticText(if (wishlistMode) "Items" else "Products")
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shown only after count has been called, for example "12 Products".
            if (productCount.isNotEmpty()) AMSItemText("$productCount ${countLabel.value}", maxLines = 1)
            Spacer(modifier = Modifier.weight(1f))
            if (showFilter) HeaderButton("Filter") { listener?.onFilterClicked() }
            if (showSort) HeaderButton("Sort") { listener?.onSortingClicked() }
            HeaderButton(if (gridMode) "List" else "Grid") {
                // Only the layout changes; the same paging items are laid out again without a new
                // submit.
                setGrid(!gridMode)
                listener?.toggleProductsUi(gridMode)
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

    companion object {
        /** Pull-to-refresh of [view] (SwipeRefreshLayout listener). */
        @JvmStatic
        fun a(view: AMSProductListComposeView) {
            view.onSwipeRefresh()
        }
    }
}
