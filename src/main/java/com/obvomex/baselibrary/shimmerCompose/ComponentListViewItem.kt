package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * One shimmer row of a text list: a bar itemWidthList[index] dp wide inside modifierRow, drawn in
 * the ARGB colour colorList (for example 0xFFE0E0E0).
 */
class ComponentListViewItem(
    private val itemWidthList: SnapshotStateList<Int>,
    private val modifierRow: Modifier,
    private val start: Dp,
    private val top: Dp,
    private val bottom: Dp,
    private val colorList: Long
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        Row(modifier = modifierRow) {
            Box(
                AMSViewUtils.shimmerLoadingAnimation(
                    modifier = Modifier
                        .padding(start = start, top = top, bottom = bottom)
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(colorList))
                        .size(itemWidthList[index].dp, 14.dp)
                )
            )
        }
    }
}
