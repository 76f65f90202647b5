package com.obvomex.baselibrary.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.text.Html
import android.view.View
import android.widget.ImageView
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.drawWithContent
import com.bumptech.glide.Glide
import com.obvomex.baselibrary.model.AMSColorModel

/**
 * View helpers of the library: colour/gradient kinds, login layout enums, HTML text, the shimmer
 * loading effect, debounced clicks and order thumbnails.
 */
object AMSViewUtils {

    enum class ColorType { NORMAL, LINEAR, CIRCLE }

    enum class LoginLayoutPosition { TOP, CENTER, BOTTOM }

    enum class SocialLoginIconType { CIRCLE, OVAL, RECTANGLE, SQUARE }

    private const val CLICK_INTERVAL_MS = 1000L
    /**
     * One timestamp for every view, so an accepted tap anywhere blocks taps on all views for a
     * second. It starts at 0, so the first click is accepted.
     */
    private var lastClickTime = 0L

    /** Decodes HTML text such as a currency symbol ("&#36;" gives "$"); null gives "". */
    fun asHtmlString2(text: String?): String {
        // Empty text returns "" without calling fromHtml.
        if (text.isNullOrEmpty()) return ""
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()
    }

    /**
     * Shimmer effect of loading placeholders: a light band sweeps across the element, over and
     * over. Used as `Modifier.shimmerLoadingAnimation()` inside `with(AMSViewUtils)`.
     */
    fun Modifier.shimmerLoadingAnimation(): Modifier = composed {
        val transition = rememberInfiniteTransition(label = "shimmer")
        val progress = transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "shimmerProgress"
        )
        drawWithContent {
            drawContent()
            // The band is as wide as the element. The minimum of 1 keeps a zero-width element from
            // giving a zero-length gradient.
            val band = size.width.coerceAtLeast(1f)
            // x runs from -band to width + band, so the band starts and ends fully outside the
            // element. For example, a width of 200 gives x from -200 to 400.
            val x = -band + (size.width + 2 * band) * progress.value
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color.White.copy(alpha = 0f),
                        Color.White.copy(alpha = 0.45f),
                        Color.White.copy(alpha = 0f)
                    ),
                    start = Offset(x - band / 2, 0f),
                    end = Offset(x + band / 2, size.height)
                )
            )
        }
    }

    /** The same effect called as `AMSViewUtils.shimmerLoadingAnimation(modifier = ...)`. */
    @JvmName("shimmerLoadingAnimationOf")
    fun shimmerLoadingAnimation(modifier: Modifier): Modifier = modifier.shimmerLoadingAnimation()

    /**
     * True when the last accepted click was at least a second ago (and records this one); false
     * for a repeated tap, which the caller then ignores.
     */
    fun preventMultipleClicks(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime is unaffected by wall-clock changes. For example, after a click accepted
        // at 5000 ms, a tap at 5800 is rejected and not recorded, so a tap at 6000 is accepted.
        if (now - lastClickTime < CLICK_INTERVAL_MS) return false
        lastClickTime = now
        return true
    }

    /** A click listener that ignores taps within a second of the last accepted one. */
    fun View.setDebouncedClickListener(action: () -> Unit) {
        setOnClickListener {
            if (preventMultipleClicks()) action()
        }
    }

    /** The same, called as `AMSViewUtils.setDebouncedClickListener(view) { ... }`. */
    @JvmName("setDebouncedClickListenerOn")
    fun setDebouncedClickListener(view: View, action: () -> Unit) = view.setDebouncedClickListener(action)

    /** Loads an order-line thumbnail; an empty URL leaves the view as it is. */
    fun setOrderImage(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) return
        Glide.with(context)
            .load(url)
            .placeholder(AMSThemeColorUtils.getPlaceHolderImage())
            .error(AMSThemeColorUtils.getPlaceHolderImage())
            .into(imageView)
    }

    /**
     * A View background for a colour model: its first colour (NORMAL), or a linear/radial gradient
     * through its stops, with [cornerRadius] in pixels. A null or empty model gives [fallback].
     */
    fun getBackgroundDrawable(model: AMSColorModel?, fallback: Int, cornerRadius: Float = 0f): Drawable {
        val colors = model?.colorList?.map { AMSColorUtils.getColor(it, fallback) }.orEmpty()
        val drawable = GradientDrawable()
        drawable.cornerRadius = cornerRadius
        when {
            colors.isEmpty() -> drawable.setColor(fallback)
            // colors is non-empty only when model is non-null, so model!! cannot throw here. A
            // single colour is a solid fill whatever the type.
            colors.size == 1 || model!!.colorType == ColorType.NORMAL -> drawable.setColor(colors[0])
            else -> {
                drawable.colors = colors.toIntArray()
                if (model.colorType == ColorType.CIRCLE) {
                    drawable.gradientType = GradientDrawable.RADIAL_GRADIENT
                    drawable.gradientRadius = 500f
                } else {
                    drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                    drawable.orientation = orientationOf(model.colorAngle)
                }
            }
        }
        return drawable
    }

    /** Nearest of the eight GradientDrawable orientations; 0 degrees runs left to right. */
    private fun orientationOf(angle: Float): GradientDrawable.Orientation {
        // Negative angles are normalised first, and +0.5 rounds to the nearest step. For example,
        // -90 becomes 270 and gives 6 (TOP_BOTTOM), 30 gives 1.17 and so 1 (BL_TR), and 350 gives
        // 8.28, which becomes 8 % 8 = 0 (LEFT_RIGHT).
        val step = (((angle % 360f) + 360f) % 360f / 45f + 0.5f).toInt() % 8
        return when (step) {
            0 -> GradientDrawable.Orientation.LEFT_RIGHT
            1 -> GradientDrawable.Orientation.BL_TR
            2 -> GradientDrawable.Orientation.BOTTOM_TOP
            3 -> GradientDrawable.Orientation.BR_TL
            4 -> GradientDrawable.Orientation.RIGHT_LEFT
            5 -> GradientDrawable.Orientation.TR_BL
            6 -> GradientDrawable.Orientation.TOP_BOTTOM
            else -> GradientDrawable.Orientation.TL_BR
        }
    }
}
