package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Reads the image settings of the listing and detail pages: the shape names ("sharp_corner",
 * "soft_corner", "round_corner", "circle") and the "width:height" ratios ("1:1", "2:1", "3:4").
 */
internal object AMSImageStyle {

    /**
     * Case and surrounding spaces are ignored. Null or unknown names give 8dp corners. 50 is a
     * percentage: a circle for a square image, a pill for any other.
     */
    fun shape(imageShape: String?): RoundedCornerShape = when (imageShape?.trim()?.lowercase()) {
        "sharp_corner", "sharp", "square", "rectangle" -> RoundedCornerShape(0.dp)
        "round_corner", "rounded", "round" -> RoundedCornerShape(16.dp)
        "circle", "circular" -> RoundedCornerShape(50)
        else -> RoundedCornerShape(8.dp)
    }

    /** Width divided by height; "2:1" gives 2f. Missing, malformed or zero parts give 1f. */
    fun ratio(imageRatio: String?): Float {
        val (w, h) = ratioParts(imageRatio)
        // ratioParts never returns a zero height. "3:4" gives 0.75.
        return w.toFloat() / h.toFloat()
    }

    /** The two numbers of a "width:height" ratio as strings, "1" and "1" when unreadable. */
    fun ratioParts(imageRatio: String?): Pair<String, String> {
        val parts = imageRatio?.split(":")?.map { it.trim() }
        // A missing value, or one without exactly one colon ("4", "16:9:1"), falls back to 1:1.
        if (parts == null || parts.size != 2) return "1" to "1"
        val w = parts[0].toFloatOrNull()
        val h = parts[1].toFloatOrNull()
        if (w == null || h == null || w <= 0f || h <= 0f) return "1" to "1"
        // The trimmed strings are returned as written, so "1.5" stays "1.5".
        return parts[0] to parts[1]
    }
}
