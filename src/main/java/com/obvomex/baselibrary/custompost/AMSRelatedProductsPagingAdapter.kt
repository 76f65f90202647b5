/*
 * Shows each paged related product as a Compose card inside a RecyclerView row. Each row's
 * ComposeView is made once in onCreateViewHolder and gets new content on every bind. The card
 * keeps its cart quantity and wishlist flag as Compose state keyed by itemId, so a recycled row
 * that now shows another product starts from that product's values. Wishlist taps change the state
 * and the item at once, and are rolled back when the listener reports failure. The cart controls
 * receive this adapter, whose addToCart and isIAP pass straight to the listener.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.product.AddToCartButton
import com.obvomex.baselibrary.product.CartQuantityStepper
import com.obvomex.baselibrary.product.ProductDiscountBadge
import com.obvomex.baselibrary.product.ProductPriceRow
import com.obvomex.baselibrary.product.ProductRatingRow
import com.obvomex.baselibrary.product.canBuy
import com.obvomex.baselibrary.shimmerCompose.AMSImageStyle
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * RecyclerView adapter of the related products on the product details page: one product card per
 * row ([isGrid] false) or per grid cell. Cart, wishlist and IAP actions go to [listener];
 * [onItemEmpty] runs when a finished load has no products.
 */
class AMSRelatedProductsPagingAdapter(
    private val context: Context,
    private val isGrid: Boolean,
    private val listener: AMSProductListener,
    private val onItemEmpty: () -> Unit
) : PagingDataAdapter<AMSPostListValue, AMSRelatedProductsPagingAdapter.ProductViewHolder>(DIFF) {

    /**
     * These are plain vars, not Compose state, and are read when a card composes, so a new value
     * shows only on cards composed after it is set, such as rows bound again.
     */
    var imageShape: String = "soft_corner"
    var imageRatio: String = "1:1"

    init {
        // This fires only when the refresh is not loading, the last page has been reached and no
        // item arrived. It can fire again on any later load-state change that still meets all
        // three conditions.
        addLoadStateListener { states ->
            if (states.refresh is LoadState.NotLoading && states.append.endOfPaginationReached && itemCount == 0) {
                onItemEmpty()
            }
        }
    }

    /**
     * The holder only wraps the ComposeView; each bind replaces its content.
     */
    class ProductViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        /**
         * The width is MATCH_PARENT and the height is WRAP_CONTENT, so the card's own height sets
         * the row height.
         */
        val view = ComposeView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // With this strategy the composition outlives detach and reattach while rows are
            // recycled, and is disposed only when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // A null item is a placeholder that has not loaded yet. The row is then left with whatever
        // content it last had.
        val item = getItem(position) ?: return
        // setContent replaces the previous card's composition, and the remember keys in
        // ProductCard reset state for a different itemId.
        holder.composeView.setContent { ProductCard(item) }
    }

    /**
     * This forwards unchanged to the listener, for the cart controls that are handed this adapter.
     */
    fun addToCart(data: AMSPostListValue, quantity: Int) {
        listener.addToCart(data, quantity)
    }

    /**
     * This forwards unchanged to the listener's IAP query.
     */
    fun isIAP(id: String, isIAP: (Boolean) -> Unit) {
        listener.isIAP(id, isIAP)
    }

    @Composable
    private fun ProductCard(data: AMSPostListValue) {
        // This is the hosting ComposeView. It is handed to the click helpers below.
        val androidView = LocalView.current
        // The state starts from the item's cartQuantity and is rebuilt only when itemId changes.
        // Changes made by the stepper live in this state, not in data.
        val tempCartQuantity = remember(data.itemId) { mutableStateOf(data.cartQuantity) }
        // Mirrors data.isWishListed so the heart can flip before the listener answers.
        val wished = remember(data.itemId) { mutableStateOf(data.isWishListed) }
        val shape = AMSImageStyle.shape(imageShape)
        val ratio = AMSImageStyle.ratio(imageRatio)
        // A card tap runs the haptic helper first, then opens the product.
        val open = {
            HapticFeedbackOnly(androidView).invoke()
            listener.openProductDetails(data)
        }
        // Both layouts share this body. The caller passes the modifier: top padding in the grid,
        // or weight and start padding in the list.
        val body: @Composable (Modifier) -> Unit = { modifier ->
            Column(modifier = modifier) {
                Row(verticalAlignment = Alignment.Top) {
                    // The translated title wins, then the raw title, then an empty text. The
                    // weight keeps the heart at the row's end.
                    AMSItemTitle(data.itemTitleTrans ?: data.itemTitle ?: "", modifier = Modifier.weight(1f))
                    Box(modifier = Modifier.clickable {
                        // Without an id the tap does nothing.
                        val id = data.itemId ?: return@clickable
                        val add = !wished.value
                        // The state and the item change before the request, so the heart turns at
                        // once. For example, an unlisted item becomes red with add = true.
                        wished.value = add
                        data.isWishListed = add
                        listener.wishlistClicked(id, add, WishlistClickedListener { ok ->
                            if (!ok) {
                                // On failure both return to !add. In the example, the heart turns
                                // back to false.
                                wished.value = !add
                                data.isWishListed = !add
                            }
                        })
                    }) {
                        // The drawable follows wished, so the rollback above redraws the heart
                        // too.
                        androidx.compose.foundation.Image(
                            painter = androidx.compose.ui.res.painterResource(
                                if (wished.value) com.obvomex.baselibrary.R.drawable.ic_heart_red
                                else com.obvomex.baselibrary.R.drawable.ic_heart
                            ),
                            contentDescription = null,
                            modifier = Modifier.padding(4.dp)
                        )
                    }
                }
                ProductRatingRow(data)
                ProductPriceRow(data)
                // Items that fail canBuy show no cart controls at all.
                if (data.canBuy()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // A quantity of zero or below shows the Add button; any positive quantity
                    // shows the stepper.
                    if (tempCartQuantity.value <= 0) {
                        AddToCartButton(rememberStaticText("Add").value, AddToCartOnIap(this@AMSRelatedProductsPagingAdapter, data, androidView, tempCartQuantity))
                    } else {
                        CartQuantityStepper(
                            tempCartQuantity.value,
                            onMinus = DecrementOrAddToCart(tempCartQuantity, androidView, data, this@AMSRelatedProductsPagingAdapter),
                            onPlus = AddToCartWithStockCheck(data, tempCartQuantity, androidView, this@AMSRelatedProductsPagingAdapter)
                        )
                    }
                }
            }
        }
        // The order of modifiers matters. The first padding is an outer margin of 12 by 6 dp, the
        // border and click area come next, and the last 10 dp padding sits inside the border.
        val cardModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .border(1.dp, AMSThemeColorUtils.getDefaultSepColor(), RoundedCornerShape(10.dp))
            .clickable(onClick = open)
            .padding(10.dp)
        // In the grid the full-width image sits above the body. In the list a 100 dp image sits
        // left of a body that takes the rest.
        if (isGrid) {
            Column(modifier = cardModifier) {
                Box {
                    // The first gallery image is preferred, with itemImageUrl as the fallback.
                    AMSListImage(data.images.firstOrNull() ?: data.itemImageUrl, shape, ratio, Modifier.fillMaxWidth(), data.showCenterCropImages)
                    ProductDiscountBadge(data, Modifier.padding(4.dp))
                }
                body(Modifier.padding(top = 8.dp))
            }
        } else {
            Row(modifier = cardModifier) {
                Box(modifier = Modifier.width(100.dp)) {
                    AMSListImage(data.images.firstOrNull() ?: data.itemImageUrl, shape, ratio, Modifier.fillMaxWidth(), data.showCenterCropImages)
                    ProductDiscountBadge(data, Modifier.padding(4.dp))
                }
                body(Modifier.weight(1f).padding(start = 12.dp))
            }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<AMSPostListValue>() {
            // Rows count as the same product when their itemId values are equal, including when
            // both are null.
            override fun areItemsTheSame(oldItem: AMSPostListValue, newItem: AMSPostListValue) =
                oldItem.itemId == newItem.itemId

            // Only these four fields are compared, so a change in other fields, such as the title
            // or image, does not rebind the row.
            override fun areContentsTheSame(oldItem: AMSPostListValue, newItem: AMSPostListValue) =
                oldItem.itemId == newItem.itemId && oldItem.cartQuantity == newItem.cartQuantity &&
                    oldItem.isWishListed == newItem.isWishListed && oldItem.price == newItem.price
        }
    }
}
