/*
 * Draws a static skeleton placeholder whose blocks all pulse with the library's shimmer. A padded
 * column stacks five parts: a short 60 by 8 dp bar, a row of three 90 by 30 dp blocks, another
 * short bar, a second identical row, and a final wide bar. Every block is an empty Box whose
 * modifier chain clips it, fills it with the shimmer color, sizes it and then adds the loading
 * animation. No data or state is read, so each call draws the same layout.
 */
package home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.utils.AMSViewUtils

import ui.compose.heightAndFillMaxWidth
import ui.compose.roundedClip

/**
 * As an object with an operator invoke, it is called as ShimmerPlaceholderLambda() from composable
 * code and holds no state.
 */
object ShimmerPlaceholderLambda {
    @Composable
    operator fun invoke() {
        // The 16dp padding frames the whole placeholder, and Arrangement.Top stacks the children
        // from the top in source order.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
            // The Box has no content, so its look comes only from the modifier chain. The chain
            // runs inside with(AMSViewUtils) so its calls can resolve against that receiver, and
            // it ends with shimmerLoadingAnimation so the animation applies to the already clipped
            // and colored box.
            Box(
                modifier = with(AMSViewUtils) {
                    roundedClip(Modifier.padding(bottom = 13.dp), 4f)
                        .background(color = AMSShimmerCompose.getShimmerColor())
                        .size(60.dp, 8.dp)
                        .shimmerLoadingAnimation()
                }
            )
            // Only the second and third blocks get a 10dp start padding, so gaps appear between
            // blocks while the first block sits flush with the column's inner edge.
            Row(horizontalArrangement = Arrangement.Start) {
                Box(
                    modifier = with(AMSViewUtils) {
                        roundedClip(Modifier.padding(bottom = 13.dp), 5f)
                            .background(color = AMSShimmerCompose.getShimmerColor())
                            .size(90.dp, 30.dp)
                            .shimmerLoadingAnimation()
                    }
                )
                Box(
                    modifier = with(AMSViewUtils) {
                        roundedClip(Modifier.padding(start = 10.dp, bottom = 13.dp), 5f)
                            .background(color = AMSShimmerCompose.getShimmerColor())
                            .size(90.dp, 30.dp)
                            .shimmerLoadingAnimation()
                    }
                )
                Box(
                    modifier = with(AMSViewUtils) {
                        roundedClip(Modifier.padding(start = 10.dp, bottom = 13.dp), 5f)
                            .background(color = AMSShimmerCompose.getShimmerColor())
                            .size(90.dp, 30.dp)
                            .shimmerLoadingAnimation()
                    }
                )
            }
            // This second short bar adds a 10dp top padding, which separates it from the row above
            // on top of the 13dp bottom padding already under those blocks.
            Box(
                modifier = with(AMSViewUtils) {
                    roundedClip(Modifier.padding(top = 10.dp, bottom = 13.dp), 4f)
                        .background(color = AMSShimmerCompose.getShimmerColor())
                        .size(60.dp, 8.dp)
                        .shimmerLoadingAnimation()
                }
            )
            // This row repeats the first one exactly, giving two groups that each have a short bar
            // above a row of blocks.
            Row(horizontalArrangement = Arrangement.Start) {
                Box(
                    modifier = with(AMSViewUtils) {
                        roundedClip(Modifier.padding(bottom = 13.dp), 5f)
                            .background(color = AMSShimmerCompose.getShimmerColor())
                            .size(90.dp, 30.dp)
                            .shimmerLoadingAnimation()
                    }
                )
                Box(
                    modifier = with(AMSViewUtils) {
                        roundedClip(Modifier.padding(start = 10.dp, bottom = 13.dp), 5f)
                            .background(color = AMSShimmerCompose.getShimmerColor())
                            .size(90.dp, 30.dp)
                            .shimmerLoadingAnimation()
                    }
                )
                Box(
                    modifier = with(AMSViewUtils) {
                        roundedClip(Modifier.padding(start = 10.dp, bottom = 13.dp), 5f)
                            .background(color = AMSShimmerCompose.getShimmerColor())
                            .size(90.dp, 30.dp)
                            .shimmerLoadingAnimation()
                    }
                )
            }

            // Unlike the other boxes, the last bar gets its dimensions from heightAndFillMaxWidth,
            // which is applied to the clipped and colored modifier, and the shimmer is chained
            // after that call.
            Box(
                modifier = with(AMSViewUtils) {
                    heightAndFillMaxWidth(
                        roundedClip(Modifier.padding(top = 10.dp, bottom = 13.dp), 4f)
                            .background(color = AMSShimmerCompose.getShimmerColor()),
                        44f, 0f, 1, null
                    )
                        .shimmerLoadingAnimation()
                }
            )
        }
    }
}
