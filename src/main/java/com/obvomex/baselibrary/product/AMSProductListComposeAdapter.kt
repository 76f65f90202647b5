/*
 * Keeps the display settings (grid or list, image shape and ratio, wishlist screen) as plain
 * fields that its composables read at draw time, and forwards cart, wishlist and IAP calls to the
 * listener. Each card keeps its own state keyed on the product. The cart quantity and wishlist
 * mark start from the product's fields and are handed to the click actions. The title and stock
 * label start untranslated and are replaced when the language callbacks return. Both cards begin
 * adding to cart with an isIAP check instead of calling addToCart directly, and the quantity
 * stepper replaces Add once the shown quantity is above zero.
 */
package com.obvomex.baselibrary.product

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.custompost.AMSListImage
import com.obvomex.baselibrary.custompost.AMSItemTitle
import com.obvomex.baselibrary.custompost.AMSItemText
import com.obvomex.baselibrary.custompost.rememberStaticText
import com.obvomex.baselibrary.shimmerCompose.AMSImageStyle
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlin.jvm.internal.Ref

/**
 * Draws products as list rows or grid cards (with an image slider) and passes cart, wishlist
 * and IAP actions to the [listener]. A product with options (variable) has no cart buttons: its
 * options are chosen on its details.
 */
class AMSProductListComposeAdapter {
    /**
     * Null leaves taps without effect, except for wishlistClicked, which then answers false.
     */
    var listener: AMSProductListener? = null
    /**
     * A plain field, not state: a change shows only when the cards are next composed.
     */
    var isGrid: Boolean = false
    var imageShape: String = "soft_corner"
    var imageRatio: String = "1:1"

    /** Wishlist screen: every product shows as wishlisted. */
    var isWishlist: Boolean = false

    fun addToCart(item: AMSPostListValue, quantity: Int) {
        listener?.addToCart(item, quantity)
    }

    /** Adds ([status] true) or removes product [id]; isSuccess(false) undoes the shown change. */
    fun wishlistClicked(id: String, status: Boolean, isSuccess: (Boolean) -> Unit) {
        // Copied to a local so the null check and the call use the same listener.
        val l = listener
        // With no listener the callback is answered false at once, instead of never being
        // answered.
        if (l == null) isSuccess(false) else l.wishlistClicked(id, status, WishListResultCallback(isSuccess))
    }

    /**
     * With no listener the isIAP callback never runs, so the Add button does nothing.
     */
    fun isIAP(id: String, isIAP: (Boolean) -> Unit) {
        listener?.isIAP(id, IsIapCallback(isIAP))
    }

    /** The product as a grid card or a list row, as the list is currently shown. */
    @Composable
    fun IsProductComposeCreate(item: AMSPostListValue) {
        // isGrid is read for each item as it is composed.
        if (isGrid) ProductGridCard(item) else ProductListCard(item)
    }

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    private fun ProductListCard(data: AMSPostListValue) {
        val androidView = LocalView.current
        val density = LocalDensity.current
        // Keyed on the product object: a new instance for the same id restarts from its
        // cartQuantity, while the title and stock states below are keyed on itemId and survive it.
        val tempCartQuantity = remember(data) { mutableIntStateOf(data.cartQuantity) }
        val currentWishListStatus = remember(data) { mutableStateOf(data.isWishListed || isWishlist) }
        // On the wishlist screen the model itself is marked, so the heart condition below, which
        // also needs isWishListed, can hold.
        if (isWishlist) data.isWishListed = true
        // Prefers a stored translation; otherwise the raw title shows until the translation
        // callback replaces it, and no title gives an empty string.
        val itemTitleText = remember(data.itemId) { mutableStateOf(data.itemTitleTrans ?: data.itemTitle ?: "") }
        val lineCount = remember(data.itemId) { mutableIntStateOf(0) }
        val titleHeight = remember(data.itemId) { mutableStateOf(0.dp) }
        val stockText = remember(data.itemId) { mutableStateOf(stockLabel(data)) }
        val addText = rememberStaticText("Add")
        // Runs once per itemId: the title is translated only when no translation is stored, and
        // the stock label whenever it is non-empty.
        LaunchedEffect(data.itemId) {
            if (data.itemTitleTrans == null && itemTitleText.value.isNotEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(itemTitleText.value, ItemTitleTranslationCallback(data, itemTitleText))
            }
            if (stockText.value.isNotEmpty()) {
                AMSLanguageUtils.downloadLanguageStaticModel(stockText.value, StockTextTranslationCallback(stockText))
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(1.dp, AMSThemeColorUtils.getDefaultSepColor(), RoundedCornerShape(10.dp))
                .clickable {
                    TapHapticAction(androidView).invoke()
                    listener?.openProductDetails(data)
                }
                .padding(10.dp)
        ) {
            Box(modifier = Modifier.width(100.dp)) {
                // The first gallery image is used, falling back to itemImageUrl when the gallery
                // is empty.
                AMSListImage(
                    data.images.firstOrNull() ?: data.itemImageUrl,
                    AMSImageStyle.shape(imageShape),
                    AMSImageStyle.ratio(imageRatio),
                    Modifier.fillMaxWidth().clickable {
                        ImageTapHapticAction(androidView).invoke()
                        listener?.openProductDetails(data)
                    },
                    centerCrop = data.showCenterCropImages
                )
                // Drawn after the image inside the same Box, so the badge overlays its corner.
                ProductDiscountBadge(data, Modifier.padding(4.dp))
            }
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                Row {
                    Box(modifier = Modifier.weight(1f)) {
                        // TitleLayoutCallback gets the line count and height states to fill from
                        // the title's layout; the spacer below reads them.
                        androidx.compose.material.Text(
                            text = itemTitleText.value,
                            color = AMSThemeColorUtils.getDefaultPrimaryColor(),
                            fontFamily = com.obvomex.baselibrary.utils.AMSFontUtils.getCurrentHeadingFont(),
                            maxLines = 2,
                            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                            onTextLayout = TitleLayoutCallback(lineCount, titleHeight, density)
                        )
                    }
                    // Filled only when the model and the card's state both say wishlisted; the
                    // click action receives that state to change.
                    WishlistHeart(data.isWishListed && currentWishListStatus.value) {
                        WishListClickAction(androidView, data, this@AMSProductListComposeAdapter, currentWishListStatus).invoke()
                    }
                }
                // A one-line title leaves the height of a second line free, so rows line up.
                if (lineCount.intValue == 1) Spacer(modifier = Modifier.height(titleHeight.value))
                ProductRatingRow(data)
                ProductPriceRow(data)
                if (stockText.value.isNotEmpty()) AMSItemText(stockText.value, maxLines = 1)
                // Products that cannot be bought, and variable ones, get no cart controls.
                if (data.canBuy() && data.type != "variable") {
                    Spacer(modifier = Modifier.height(8.dp))
                    // A quantity of zero or less shows Add; anything above shows the stepper.
                    if (tempCartQuantity.intValue <= 0) {
                        AddToCartButton(addText.value, {
                            // Add first asks isIAP for the id, and CartAddResultCallback gets the
                            // answer together with the quantity state to update; a product without
                            // an id does nothing.
                            isIAP(data.itemId ?: return@AddToCartButton, CartAddResultCallback(tempCartQuantity, androidView, data, this@AMSProductListComposeAdapter))
                        })
                    } else {
                        // Both step actions get the shown quantity state and this adapter, so they
                        // can change the number and reach the listener.
                        CartQuantityStepper(
                            tempCartQuantity.intValue,
                            onMinus = CartDecrementAction(tempCartQuantity, androidView, data, this@AMSProductListComposeAdapter),
                            onPlus = CartIncrementAction(data, tempCartQuantity, androidView, this@AMSProductListComposeAdapter)
                        )
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    private fun ProductGridCard(data: AMSPostListValue) {
        val androidView = LocalView.current
        // Same keying as the list card: quantity and wishlist state follow the product object, and
        // title and stock follow itemId.
        val tempCartQuantity = remember(data) { mutableIntStateOf(data.cartQuantity) }
        val currentWishListStatus = remember(data) { mutableStateOf(data.isWishListed || isWishlist) }
        if (isWishlist) data.isWishListed = true
        val itemTitleText = remember(data.itemId) { mutableStateOf(data.itemTitleTrans ?: data.itemTitle ?: "") }
        val stockStatusText = remember(data.itemId) { mutableStateOf(stockLabel(data)) }
        val addText = rememberStaticText("Add")
        LaunchedEffect(data.itemId) {
            if (data.itemTitleTrans == null && itemTitleText.value.isNotEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(itemTitleText.value, ItemTitleUpdate(data, itemTitleText))
            }
            if (stockStatusText.value.isNotEmpty()) {
                AMSLanguageUtils.downloadLanguageStaticModel(stockStatusText.value, StockStatusTranslationCallback(stockStatusText))
            }
        }
        // The sharp-corner shape gets square corners and any other shape 8.dp; the radius is used
        // by both the slider and the single image.
        val cardRadius: Dp = if (AMSImageStyle.shape(imageShape) == AMSImageStyle.shape("sharp_corner")) 0.dp else 8.dp
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(6.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(1.dp, AMSThemeColorUtils.getDefaultSepColor(), RoundedCornerShape(10.dp))
                .clickable {
                    TapHapticAction(androidView).invoke()
                    listener?.openProductDetails(data)
                }
                .padding(8.dp)
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // More than one image gets the pager; one or none shows a single image, falling
                // back to itemImageUrl.
                if (data.images.size > 1) {
                    ImageSlider(data, cardRadius)
                } else {
                    AMSListImage(
                        data.images.firstOrNull() ?: data.itemImageUrl,
                        RoundedCornerShape(cardRadius),
                        AMSImageStyle.ratio(imageRatio),
                        Modifier.fillMaxWidth(),
                        centerCrop = data.showCenterCropImages
                    )
                }
                // The badge and the heart are aligned to the image's top corners inside the same
                // Box.
                ProductDiscountBadge(data, Modifier.align(Alignment.TopStart).padding(6.dp))
                Box(modifier = Modifier.align(Alignment.TopEnd).padding(4.dp)) {
                    // WishlistDrawable picks the heart drawable from the product and the card's
                    // wishlist state.
                    val heart = WishlistDrawable(data, currentWishListStatus).invoke()
                    HeartIcon(heart) { WishListClick(androidView, data, this@AMSProductListComposeAdapter, currentWishListStatus).invoke() }
                }
            }
            AMSItemTitle(itemTitleText.value, modifier = Modifier.padding(top = 6.dp))
            ProductRatingRow(data)
            ProductPriceRow(data)
            if (stockStatusText.value.isNotEmpty()) AMSItemText(stockStatusText.value, maxLines = 1)
            if (data.canBuy() && data.type != "variable") {
                Spacer(modifier = Modifier.height(8.dp))
                if (tempCartQuantity.intValue <= 0) {
                    AddToCartButton(addText.value, {
                        // Same isIAP-first path as the list card; a product without an id does
                        // nothing.
                        isIAP(data.itemId ?: return@AddToCartButton, CartAddToggleCallback(tempCartQuantity, androidView, this@AMSProductListComposeAdapter, data))
                    }, Modifier.align(Alignment.CenterHorizontally))
                } else {
                    // Unlike the list card, whose minus step is wholly CartDecrementAction, the
                    // grid's minus calls addToCart itself, reading the quantity after the click
                    // action has run, so the new value is sent.
                    CartQuantityStepper(
                        tempCartQuantity.intValue,
                        onMinus = {
                            // The click action changes the shown quantity; the cart gets the result.
                            CartDecrementClickAction(tempCartQuantity, androidView, data).invoke()
                            addToCart(data, tempCartQuantity.intValue)
                        },
                        onPlus = CartIncrementClickAction(tempCartQuantity, data, androidView, this@AMSProductListComposeAdapter),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
            }
        }
    }

    /** The product's gallery as a swipeable pager with page dots under it. */
    @ExperimentalPagerApi
    @Composable
    private fun ImageSlider(data: AMSPostListValue, cardRadius: Dp) {
        // The stored currentImageIndex is clamped to the gallery, with 0 as the upper bound when
        // there are no images. Example: index 5 with 3 images starts on page 2.
        val state = rememberPagerState(data.currentImageIndex.coerceIn(0, (data.images.size - 1).coerceAtLeast(0)))
        // Starts at the first image, or "" for an empty gallery, and is passed to every slide.
        val slideImage = remember(data.itemId) { mutableStateOf(data.images.firstOrNull() ?: "") }
        // Both refs below are remembered per imageRatio, so a new ratio gives new refs that the
        // slides then read.
        val (w, h) = AMSImageStyle.ratioParts(imageRatio)
        // ProductImageSlide divides the first by the second part, i.e. width by height.
        val aspectRatioHeight = remember(imageRatio) { Ref.ObjectRef<String>().apply { element = w } }
        val aspectRatioWidth = remember(imageRatio) { Ref.ObjectRef<String>().apply { element = h } }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            HorizontalPager(
                count = data.images.size,
                state = state,
                modifier = Modifier.fillMaxWidth(),
                content = { ProductImageSlide(data, state, slideImage, cardRadius, aspectRatioHeight, aspectRatioWidth)(this, it) }
            )
            // The dots are built by DotsIndicatorRowContent from the page count and
            // state.currentPage, so they follow swipes; the primary colour and white are passed as
            // its two colours.
            LazyRow(
                modifier = Modifier.padding(top = 6.dp),
                content = DotsIndicatorRowContent(
                    data.images.size,
                    state.currentPage,
                    AMSThemeColorUtils.getDefaultPrimaryColor(),
                    Color.White
                )
            )
        }
    }

    @Composable
    private fun WishlistHeart(filled: Boolean, onClick: () -> Unit) {
        // The red heart marks a wishlisted product; the plain heart is shown otherwise.
        HeartIcon(if (filled) R.drawable.ic_heart_red else R.drawable.ic_heart, onClick)
    }

    @Composable
    private fun HeartIcon(drawable: Int, onClick: () -> Unit) {
        // A 32.dp circle at 85% white keeps the heart visible over any image.
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.85f))
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Image(painter = painterResource(drawable), contentDescription = null, modifier = Modifier.size(20.dp))
        }
    }

    /** "Out of stock" for unavailable products, "In stock" when a stock count is kept, else "". */
    private fun stockLabel(data: AMSPostListValue): String = when {
        // The order decides the label: a product that cannot be bought shows "Out of stock"
        // whatever its status, and backorder is checked before the stock count. Example: a buyable
        // product with stockStatus "instock" and stockQuantity 0 gets "", so no stock line is
        // drawn.
        !data.canBuy() -> "Out of stock"
        data.stockStatus == "onbackorder" -> "On backorder"
        data.stockQuantity > 0 -> "In stock"
        else -> ""
    }
}
