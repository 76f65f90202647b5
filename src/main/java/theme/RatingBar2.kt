/*
 * Draws a read-only row of five stars in Compose. `show` passes its arguments to `Stars`, which
 * clamps the rating and hands each star its own fill fraction between 0 and 1. `Star` draws the
 * whole outline in the empty colour and then draws it again in the filled colour, clipped to the
 * left part of the star. `starPath` builds the outline that both draws share.
 */
package theme

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * A read-only five-star rating of the review lists: whole and partial stars filled from the left.
 */
class RatingBar2 {

    @Composable
    fun show(startPadding: Int, rating: Number?, spacing: Dp) = Stars(startPadding, rating, spacing)

    /**
     * Draws the stars for [rating] (0 to 5; a rating of 3.5 fills three and a half stars), after
     * [startPadding] dp, with [spacing] between the stars.
     */
    @Composable
    fun Stars(startPadding: Int, rating: Number?, spacing: Dp) {
        // A null rating counts as 0, and values are clamped to 0..5, so 7 shows five full stars
        // and -1 shows none.
        val value = (rating?.toFloat() ?: 0f).coerceIn(0f, STAR_COUNT.toFloat())
        Row(
            modifier = Modifier.padding(start = startPadding.dp),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (index in 0 until STAR_COUNT) {
                // Each star takes the part of the rating left at its index. For 3.5, indexes 0 to
                // 2 get 1, index 3 gets 0.5, and index 4 gets -0.5, which is clamped to 0.
                Star(fill = (value - index).coerceIn(0f, 1f))
            }
        }
    }

    @Composable
    private fun Star(fill: Float) {
        Canvas(modifier = Modifier.size(STAR_SIZE)) {
            val path = starPath(size.width, size.height)
            drawPath(path, EMPTY_COLOR)
            if (fill > 0f) {
                // With fill 0.5 on a 14 dp star, only the left 7 dp are repainted, and the empty
                // star drawn before stays visible to the right.
                clipRect(right = size.width * fill) {
                    drawPath(path, FILLED_COLOR)
                }
            }
        }
    }

    /**
     * The outline has ten vertices, 36° (PI/5) apart. Even points sit on the outer radius and odd
     * points on the inner one. Point 0 is at -PI/2, the top, because y grows downward.
     */
    private fun starPath(width: Float, height: Float): Path {
        val center = Offset(width / 2f, height / 2f)
        // Using the smaller side keeps the star inside a canvas that is not square.
        val outer = minOf(width, height) / 2f
        val inner = outer * 0.4f
        val path = Path()
        for (point in 0 until 10) {
            val radius = if (point % 2 == 0) outer else inner
            val angle = -PI / 2 + point * PI / 5
            val x = center.x + (radius * cos(angle)).toFloat()
            val y = center.y + (radius * sin(angle)).toFloat()
            if (point == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        return path
    }

    private companion object {
        const val STAR_COUNT = 5
        val STAR_SIZE = 14.dp
        val FILLED_COLOR = Color(0xFFFFB400)
        val EMPTY_COLOR = Color(0xFFD9D9D9)
    }
}
