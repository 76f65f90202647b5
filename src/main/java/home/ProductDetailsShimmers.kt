package home

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.utils.AMSViewUtils

// Loading placeholders of the product details screen: the whole page, the reviews count, the
// variation rows and the related products list.

/** A placeholder block of [width] (or the full width) and [height], filled with [color] and animated. */
@Composable
private fun ShimmerBlock(height: Dp, color: Color, width: Dp? = null, fraction: Float = 1f) {
    // An explicit width wins; the fraction is used only when no width is given.
    val size = if (width != null) Modifier.width(width) else Modifier.fillMaxWidth(fraction)
    // Clipping before the background keeps the colour inside the rounded corners. The animation
    // wraps the whole chain.
    Box(
        modifier = AMSViewUtils.shimmerLoadingAnimation(
            size.height(height).clip(RoundedCornerShape(6.dp)).background(color)
        )
    )
}

/** The whole page while the product loads: image, title, price, buttons and description lines. */
@Composable
fun ShimmerComposeScreenUi(
    shimmerBackGroundColor: Color,
    shimmerEffectColor: Color,
    shimmerBackGroundColorBox: Color
) {
    Column(modifier = Modifier.fillMaxSize().background(shimmerBackGroundColor)) {
        // The box paints the image area's own background under the animated block of the same 360
        // dp height.
        Box(modifier = Modifier.fillMaxWidth().height(360.dp).background(shimmerBackGroundColorBox)) {
            ShimmerBlock(360.dp, shimmerEffectColor)
        }
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The block widths differ so the placeholders look like a title, a rating and a price.
            ShimmerBlock(20.dp, shimmerEffectColor, fraction = 0.8f)
            ShimmerBlock(14.dp, shimmerEffectColor, width = 120.dp)
            ShimmerBlock(18.dp, shimmerEffectColor, width = 90.dp)
            Spacer(modifier = Modifier.height(8.dp))
            // Four description lines; the last one is 60% wide, like the end of a paragraph.
            repeat(4) { ShimmerBlock(12.dp, shimmerEffectColor, fraction = if (it == 3) 0.6f else 1f) }
            Spacer(modifier = Modifier.height(8.dp))
            ShimmerBlock(48.dp, shimmerEffectColor)
        }
    }
}

/** The rating and reviews count line. */
@Composable
fun ShimmerReviewCount() {
    Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // These placeholders use the library's shared shimmer colour rather than colours passed
        // in.
        ShimmerBlock(12.dp, AMSShimmerCompose.shimmerColor, width = 40.dp)
        ShimmerBlock(12.dp, AMSShimmerCompose.shimmerColor, width = 80.dp)
    }
}

/** Two variation rows: an attribute name and its option chips. */
@Composable
fun ShimmerVariationsUi() {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        repeat(2) {
            ShimmerBlock(12.dp, AMSShimmerCompose.shimmerColor, width = 70.dp)
            Row(horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                repeat(3) { ShimmerBlock(30.dp, AMSShimmerCompose.shimmerColor, width = 56.dp) }
            }
        }
    }
}

/** A short list of placeholder items, each drawn by [item]. */
@Composable
fun ShimmerList(item: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Always three placeholders, whatever the real list length will be.
        repeat(3) { item() }
    }
}

/** One product row of the related products list. */
@Composable
fun PostItemShimmer() {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        // A 90 dp square stands in for the thumbnail.
        ShimmerBlock(90.dp, AMSShimmerCompose.shimmerColor, width = 90.dp)
        Column(modifier = Modifier.padding(start = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            ShimmerBlock(12.dp, AMSShimmerCompose.shimmerColor)
            ShimmerBlock(12.dp, AMSShimmerCompose.shimmerColor, fraction = 0.7f)
            ShimmerBlock(10.dp, AMSShimmerCompose.shimmerColor, width = 60.dp)
        }
    }
}
