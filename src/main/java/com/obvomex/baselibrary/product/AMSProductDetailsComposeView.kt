/*
 * The host pushes PagingData through submitData into a state flow that the composable collects as
 * lazy paging items. A shimmer stands in until data has been submitted and while a first load has
 * nothing to show; if the load finishes empty, nothing is drawn. The refresh load state is
 * reported to the paging interface: an error as connection lost, and a finished load after data
 * arrived as connection available. Pull to refresh refreshes the collected items and asks the
 * listener to reload.
 */
package com.obvomex.baselibrary.product

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.fenteto.android.interfaces.ProductPagingInterface
import com.obvomex.baselibrary.custompost.AMSItemTitle
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.custompost.AMSSwipeComposeLayout
import com.obvomex.baselibrary.custompost.rememberStaticText
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Products shown on a product details page (related or upsell products) as a horizontal row of
 * cards with pull-to-refresh. Cart, wishlist and IAP actions go to the [AMSProductListener];
 * whether loading reaches the server is reported to the [ProductPagingInterface].
 */
class AMSProductDetailsComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSwipeComposeLayout(context, attrs, defStyleAttr) {

    /**
     * The card content reads its listener, grid flag and image settings from this adapter; each
     * card is drawn through ProductItemContent with it.
     */
    private val adapter = AMSProductListComposeAdapter().apply { isGrid = true }
    private var listener: AMSProductListener? = null
    private var pagingInterface: ProductPagingInterface? = null
    /**
     * Compose state, so the first submitData switches the content from the shimmer to the
     * products.
     */
    private var hasData by mutableStateOf(false)
    /**
     * Null until the first submitData; the composable filters the null out, so collection starts
     * with real data.
     */
    private val products = MutableStateFlow<PagingData<AMSPostListValue>?>(null)
    /**
     * The items collected last, kept so a swipe refresh outside composition can call refresh on
     * them; null before the first composition.
     */
    private var currentItems: LazyPagingItems<AMSPostListValue>? = null

    init {
        // The listener goes through the companion's j, which forwards to onSwipeRefresh.
        swipeRefresh.setOnRefreshListener { j(this) }
        setComposeContent { Content() }
    }

    fun setListener(listener: AMSProductListener) {
        this.listener = listener
        adapter.listener = listener
    }

    fun setProductPageinationInterface(pagingInterface: ProductPagingInterface) {
        this.pagingInterface = pagingInterface
    }

    fun setImageShape(shape: String) {
        adapter.imageShape = shape
    }

    fun setImageRatio(ratio: String) {
        adapter.imageRatio = ratio
    }

    /** The products to show. */
    suspend fun submitData(data: PagingData<AMSPostListValue>) {
        // Set before the flow value, so the NotLoading state of the arriving products is reported
        // as connection available.
        hasData = true
        endRefresh()
        products.value = data
    }

    private fun onSwipeRefresh() {
        endRefresh()
        // Reloads through the items collected last, if composition has run, and also asks the
        // listener to reload.
        currentItems?.refresh()
        listener?.refreshList()
    }

    @Composable
    private fun Content() {
        // remember keeps one filtered flow across recompositions; building a new flow each time
        // would restart collection.
        val flow = remember { products.filterNotNull() }
        val items = flow.collectAsLazyPagingItems()
        // SideEffect runs after a successful composition, so onSwipeRefresh sees only items that
        // are actually in use.
        SideEffect { currentItems = items }
        val refresh = items.loadState.refresh
        // Keyed on the refresh state, so each change is reported once rather than on every
        // recomposition.
        LaunchedEffect(refresh) {
            when (refresh) {
                is LoadState.Error -> pagingInterface?.onInternetLost()
                is LoadState.NotLoading -> if (hasData) pagingInterface?.onInternetAvailable()
                else -> Unit
            }
        }
        // Shimmer while nothing has been submitted, or while the first page loads with no items
        // yet; a refresh over items already shown keeps them on screen.
        if (!hasData || (items.itemCount == 0 && refresh is LoadState.Loading)) {
            AMSShimmerCompose.ProductListDetailsShimmer(true, adapter.imageShape, adapter.imageRatio)
            return
        }
        // Loaded but empty: the whole section, heading included, is left out.
        if (items.itemCount == 0) return
        val heading = rememberStaticText("You may also like")
        androidx.compose.foundation.layout.Column {
            AMSItemTitle(heading.value, modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp))
            LazyRow(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
                items(items.itemCount) { index ->
                    Box(modifier = Modifier.width(180.dp)) {
                        // Reading items[index] also lets paging fetch further pages as the row
                        // scrolls.
                        val item = items[index]
                        // A null item is a placeholder not loaded yet; a grid shimmer with the
                        // same shape and ratio keeps the card's size.
                        if (item == null) {
                            AMSShimmerCompose.CreatePostGridShimmer(
                                com.obvomex.baselibrary.shimmerCompose.AMSImageStyle.shape(adapter.imageShape),
                                com.obvomex.baselibrary.shimmerCompose.AMSImageStyle.ratio(adapter.imageRatio)
                            )
                        } else {
                            ProductItemContent(item, adapter).invoke()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /** Pull-to-refresh of [view] (SwipeRefreshLayout listener). */
        @JvmStatic
        fun j(view: AMSProductDetailsComposeView) {
            // Forwards the pull-to-refresh of view to its private onSwipeRefresh.
            view.onSwipeRefresh()
        }
    }
}
