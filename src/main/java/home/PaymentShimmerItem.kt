/*
 * Draws one loading placeholder row for the payment method list as a lazy-list item: a bordered,
 * rounded row holding a small round shimmer dot and a shimmer bar. The caller owns the width
 * values in a snapshot state list, so each row's bar length comes from its own index. Because the
 * list is read during composition, changing a width recomposes that row.
 */
package home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * One shimmer placeholder row of the payment method list; the width of the text bar
 * is taken from [shimmerWidths] at [index].
 */
@Composable
fun LazyItemScope.PaymentShimmerItem(
    shimmerWidths: SnapshotStateList<Int>,
    index: Int,
    borderColor: Color,
    backgroundColor: Color
) {
    // index must lie inside shimmerWidths or the read throws; the Int is used directly as dp, so
    // 120 gives a 120dp bar.
    val width = shimmerWidths[index]
    // Padding comes first, so the 16dp top gap sits outside the border and background, and the
    // 60dp height applies to the bordered area.
    val rowModifier = Modifier
        .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp)
        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(10.dp))
        .background(backgroundColor, RoundedCornerShape(10.dp))
        .height(60.dp)
        .fillMaxWidth()

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = rowModifier
    ) {
        // A 20dp circle (50 percent corners) with 20dp vertical padding fills the 60dp row exactly
        // (20 + 20 + 20), which keeps it centred.
        Box(
            modifier = AMSViewUtils.shimmerLoadingAnimation(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 20.dp)
                    .size(20.dp)
                    .background(borderColor, RoundedCornerShape(50))
            )
        ) {}

        // 25dp above and below a 10dp bar also adds up to 60dp; there is no start padding because
        // the dot's 10dp end padding already separates the two.
        Box(
            modifier = AMSViewUtils.shimmerLoadingAnimation(
                modifier = Modifier
                    .padding(start = 0.dp, top = 25.dp, end = 0.dp, bottom = 25.dp)
                    .size(width.dp, 10.dp)
                    .background(borderColor, RoundedCornerShape(5))
            )
        ) {}
    }
}
