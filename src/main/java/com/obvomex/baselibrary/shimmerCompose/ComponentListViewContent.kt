/*
 * Fills a LazyListScope with one row per entry in itemWidthList. It builds a single
 * ComponentListViewItem from the constructor values and calls it for each index.
 */
package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class ComponentListViewContent(
    private val itemWidthList: SnapshotStateList<Int>,
    private val modifierRow: Modifier,
    private val start: Dp,
    private val top: Dp,
    private val bottom: Dp,
    private val colorList: Long
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Built once per invoke and shared by every row, so rows differ only by the scope and
        // index passed in.
        val item = ComponentListViewItem(
            itemWidthList,
            modifierRow,
            start,
            top,
            bottom,
            colorList
        )
        lazyColumn.items(itemWidthList.size) { item(this, it) }
    }
}
