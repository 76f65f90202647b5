/*
 * Builds a horizontal row of small circular page dots as the content of a LazyRow and highlights
 * the dot whose index matches the selected position. An instance is passed as the LazyListScope
 * lambda, so each dot becomes its own lazy item.
 */
package com.obvomex.baselibrary.product

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class DotsIndicatorRowContent(
    private val totalDots: Int,
    private val selectedIndex: Int,
    private val selectedColor: Color,
    private val unSelectedColor: Color
) : (LazyListScope) -> Unit {

    override fun invoke(lazyRow: LazyListScope) = with(lazyRow) {
        // Emits one item per dot. A totalDots of 0 emits nothing, and a selectedIndex outside 0
        // until totalDots leaves every dot unselected.
        items(totalDots) { index ->

            if (index == selectedIndex) {
                // The two branches differ only in fill colour; both are 5dp circles with the same
                // fixed 0.5dp border.
                Box(
                    modifier = Modifier
                        .size(5.dp)
                        .clip(CircleShape)
                        .background(selectedColor)
                        .border(
                            0.5.dp,
                            Color(
                                android.graphics.Color.parseColor("#cfcfcf")
                            )
                        )
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(5.dp)
                        .clip(CircleShape)
                        .background(unSelectedColor)
                        .border(
                            0.5.dp,
                            Color(
                                android.graphics.Color.parseColor("#cfcfcf")
                            )
                        )
                )
            }

            // A gap follows each dot except the last, so totalDots 3 gives dot, gap, dot, gap,
            // dot. The Spacer has no content, so its 2dp padding on each side makes it 4dp wide.
            if (index != (totalDots - 1)) {
                Spacer(modifier = Modifier.padding(horizontal = 2.dp))
            }

        }
    }
}
