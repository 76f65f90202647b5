/*
 * Adds one lazy list row per entry of itemWidthList, each a thin shimmer bar 11 dp tall whose
 * width in dp is the entry value. The constructor's Dp values set the start, top and bottom gaps,
 * and the end gap is zero. The padded modifier is passed to roundedClip with radius 6f, then
 * filled with the shimmer colour and sized. The row count is read from the list size when invoke
 * runs.
 */
package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.utils.AMSViewUtils
import ui.compose.roundedClip

class ComponentTagListViewContent(
    private val itemWidthList: SnapshotStateList<Int>,
    private val start: Dp,
    private val top: Dp,
    private val bottom: Dp
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(itemWidthList.size) { index ->
            val width = itemWidthList[index]
            Box(
                AMSViewUtils.shimmerLoadingAnimation(
                    modifier = roundedClip(
                        Modifier
                            .padding(
                                start = start,
                                top = top,
                                end = 0.dp,
                                bottom = bottom
                            ),
                        radius = 6f
                    )
                        .background(AMSShimmerCompose.shimmerColor)
                        .size(
                            width.dp,
                            11.dp
                        )
                )
            )
        }
    }
}
