/*
 * Records a title's laid-out line count and its first line's height in Dp, both into Compose
 * state.
 */
package com.obvomex.baselibrary.product

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class TitleLayoutCallback(
    private val lineCount: MutableIntState,
    private val titleHeight: MutableState<Dp>,
    private val density: Density
) : (TextLayoutResult) -> Unit {
    override fun invoke(textLayoutResult: TextLayoutResult) {
        lineCount.intValue = textLayoutResult.lineCount

        val lineHeight = textLayoutResult.getLineBottom(0) - textLayoutResult.getLineTop(0)
        titleHeight.value = with(density) { (lineHeight).toDp() }
    }
}
