/*
 * Draws one rounded shimmer placeholder per width in itemWidthList, inside whatever composable
 * layout calls invoke. Each box is 30 dp tall and as wide in dp as its list value, so an entry of
 * 80 gives an 80 × 30 dp pill with 15 dp corners. Because the list is a SnapshotStateList,
 * changing it while invoke is composing a layout triggers recomposition.
 */
package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.utils.AMSViewUtils

class ComponentTagFlowShimmerContent(
    private val itemWidthList: SnapshotStateList<Int>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // One rounded shimmer placeholder per tag width
        itemWidthList.forEach {
            // Clip comes before background, so the shimmer colour is drawn only inside the rounded
            // shape. The finished modifier goes through shimmerLoadingAnimation before it reaches
            // Box.
            Box(
                AMSViewUtils.shimmerLoadingAnimation(
                    modifier = Modifier
                        .clip(
                            RoundedCornerShape(
                                15.dp
                            )
                        )
                        .background(AMSShimmerCompose.shimmerColor)
                        .size(
                            it.dp,
                            30.dp
                        )
                )
            )
        }
    }
}
