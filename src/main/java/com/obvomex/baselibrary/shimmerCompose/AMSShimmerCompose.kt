package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import kotlin.random.Random

/**
 * Loading placeholders of the library's lists: grey boxes and lines that pulse with the
 * shimmer animation of AMSViewUtils, in the shimmer colours of the current theme.
 */
object AMSShimmerCompose {

    /** Fill of the placeholder boxes and lines. */
    val shimmerColor: Color
        get() = AMSThemeColorUtils.shimmerColor

    /** Background behind a placeholder card. */
    val shimmerBackColor: Color
        get() = AMSThemeColorUtils.shimmerBackColor

    /** Background of a boxed placeholder card. */
    val shimmerBackColorBox: Color
        get() = AMSThemeColorUtils.shimmerBackColorBox

    /** Same value as [shimmerColor], for callers that read it through a getter call. */
    @JvmName("getShimmerColorValue")
    fun getShimmerColor(): Color = shimmerColor

    /** A placeholder block: clipped to [shape], filled with the shimmer colour and animated. */
    private fun Modifier.shimmerBlock(shape: Shape): Modifier =
        AMSViewUtils.shimmerLoadingAnimation(
            modifier = this
                .clip(shape)
                .background(shimmerColor)
        )

    @Composable
    private fun ShimmerLine(width: Dp, height: Dp = 12.dp) {
        // The default height of 12dp matches the title bars; date bars pass 10dp.
        Box(modifier = Modifier.width(width).height(height).shimmerBlock(RoundedCornerShape(6.dp)))
    }

    /** One grid cell of a post list: the image at the list's ratio, then a title and a date line. */
    @Composable
    fun CreatePostGridShimmer(shape: Shape, aspectRatio: Float) {
        // The 6dp on each side combines with the grid's 10dp horizontal padding, giving the gap
        // between cells.
        Column(modifier = Modifier.fillMaxWidth().padding(6.dp)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .shimmerBlock(shape)
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The title bar takes 90% of the cell width and the date bar 50%.
            Box(modifier = Modifier.fillMaxWidth(0.9f).height(12.dp).shimmerBlock(RoundedCornerShape(6.dp)))
            Spacer(modifier = Modifier.height(6.dp))
            Box(modifier = Modifier.fillMaxWidth(0.5f).height(10.dp).shimmerBlock(RoundedCornerShape(6.dp)))
        }
    }

    /** One row of a post list: the image on the left, three text lines on the right. */
    @Composable
    fun CreatePostListShimmer(shape: Shape, aspectRatio: Float) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            // The width is fixed and the height follows the ratio. "3:4" (0.75) gives about 147dp,
            // "2:1" gives 55dp.
            Box(
                modifier = Modifier
                    .width(110.dp)
                    .aspectRatio(aspectRatio)
                    .shimmerBlock(shape)
            )
            Column(modifier = Modifier.padding(start = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(modifier = Modifier.fillMaxWidth().height(12.dp).shimmerBlock(RoundedCornerShape(6.dp)))
                Box(modifier = Modifier.fillMaxWidth(0.8f).height(12.dp).shimmerBlock(RoundedCornerShape(6.dp)))
                ShimmerLine(80.dp, 10.dp)
            }
        }
    }

    /** One row of a product list: image, title, price and the cart button placeholder. */
    @Composable
    fun CreateProductListShimmer(shape: RoundedCornerShape, aspectRatio: Float) {
        // The outer padding comes first, so the background and border sit inside the 16dp/8dp
        // margin; the last 10dp pads the content inside the border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .background(shimmerBackColorBox, RoundedCornerShape(10.dp))
                .border(1.dp, shimmerBackColor, RoundedCornerShape(10.dp))
                .padding(10.dp)
        ) {
            Box(
                modifier = Modifier
                    .width(100.dp)
                    .aspectRatio(aspectRatio)
                    .shimmerBlock(shape)
            )
            Column(modifier = Modifier.padding(start = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(modifier = Modifier.fillMaxWidth().height(12.dp).shimmerBlock(RoundedCornerShape(6.dp)))
                ShimmerLine(90.dp)
                ShimmerLine(60.dp)
                // The taller box stands for the cart button.
                Box(modifier = Modifier.width(90.dp).height(30.dp).shimmerBlock(RoundedCornerShape(8.dp)))
            }
        }
    }

    /**
     * Related products placeholder on the product details page: three cards side by side when
     * [flag] is true, otherwise three list rows. imageShape and imageRatio are the listing-page
     * settings ("soft_corner", "1:1", ...); unknown values fall back to soft corners and 1:1.
     */
    @Composable
    fun ProductListDetailsShimmer(flag: Boolean, imageShape: String, imageRatio: String) {
        // Unknown or malformed settings give soft corners and 1:1, as AMSImageStyle decides.
        val shape = AMSImageStyle.shape(imageShape)
        val ratio = AMSImageStyle.ratio(imageRatio)
        if (flag) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
                repeat(3) {
                    // The weight splits the row into three equal cells, and each image's height
                    // follows from its cell width and the ratio.
                    Box(modifier = Modifier.weight(1f)) { CreatePostGridShimmer(shape, ratio) }
                }
            }
        } else {
            Column(modifier = Modifier.fillMaxWidth()) {
                repeat(3) { CreateProductListShimmer(shape, ratio) }
            }
        }
    }

    /** Placeholder of a whole post list, as a two-column grid or as a list. */
    @Composable
    fun PostListShimmer(isGrid: Boolean, shape: Shape, aspectRatio: Float) {
        if (isGrid) {
            // Scrolling is off, so the placeholder stays still under the user's finger.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp),
                userScrollEnabled = false,
                content = PostListGridContent(shape, aspectRatio)
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                userScrollEnabled = false,
                content = PostListListContent(shape, aspectRatio)
            )
        }
    }

    /** Placeholder of a whole product list, as a two-column grid or as a list. */
    @Composable
    fun ProductListShimmer(isGrid: Boolean, shape: RoundedCornerShape, aspectRatio: Float) {
        if (isGrid) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp),
                userScrollEnabled = false,
                content = ProductListGridContent(shape, aspectRatio)
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                userScrollEnabled = false,
                content = ProductListShimmerContent(shape, aspectRatio)
            )
        }
    }

    /** Random bar widths between [min] and [max] dp, fixed for the life of the composable. */
    @Composable
    fun rememberShimmerWidths(count: Int, min: Int, max: Int): SnapshotStateList<Int> =
        remember(count, min, max) {
            // max + 1 makes max itself possible. max must be at least min, or nextInt throws. The
            // list is keyed on count, min and max: the widths stay the same across recompositions
            // and are drawn again only when an argument changes. For example (5, 60, 120) gives
            // five widths from 60 to 120.
            List(count) { Random.nextInt(min, max + 1) }.toMutableStateList()
        }

    /** Placeholder of a text list (pages, categories): one bar per width, in the given rows. */
    @Composable
    fun ComponentListView(
        itemWidthList: SnapshotStateList<Int>,
        modifierRow: Modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        start: Dp = 0.dp,
        top: Dp = 10.dp,
        bottom: Dp = 10.dp
    ) {
        // The colour goes in as unsigned ARGB in a Long. toLong sign-extends the Int, and the mask
        // keeps the low 32 bits, so 0xFFE0E0E0 becomes 4292927712 instead of a negative number.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = false,
            content = ComponentListViewContent(
                itemWidthList, modifierRow, start, top, bottom,
                shimmerColor.toArgb().toLong() and 0xFFFFFFFFL
            )
        )
    }

    /** Placeholder of a category list: thin bars, one per width. */
    @Composable
    fun ComponentTagListView(itemWidthList: SnapshotStateList<Int>, start: Dp = 16.dp, top: Dp = 14.dp, bottom: Dp = 14.dp) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = false,
            content = ComponentTagListViewContent(itemWidthList, start, top, bottom)
        )
    }

    /** Placeholder of a row of tag chips that wraps onto further lines. */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun ComponentTagFlowShimmer(itemWidthList: SnapshotStateList<Int>) {
        // The content is built once and rebuilt only when a different width list is passed in.
        val content = remember(itemWidthList) { ComponentTagFlowShimmerContent(itemWidthList) }
        FlowRow(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            content()
        }
    }
}
