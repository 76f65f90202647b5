package home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * One placeholder cell of a loading grid (the six cells LongArgLambda puts in a LazyGridScope):
 * a rounded block in [color], a Compose colour passed as its packed value.
 */
@Composable
fun LazyGridItemContent(color: Long) {
    // The padding comes before height and clip, so the gap stays outside the block. The background
    // comes after clip, so it takes the rounded shape. toULong keeps all 64 bits of the packed
    // colour, a negative Long included.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .height(180.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(color.toULong()))
    )
}
