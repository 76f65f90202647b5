package com.obvomex.baselibrary.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.RadialGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.model.AMSColorModel
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/** Compose counterparts of the library's colour models. */
object AMSComposeViewUtils {

    /**
     * The brush of a colour model: its first colour (NORMAL or a single stop), else a linear
     * gradient at the model's angle (LINEAR) or a radial one from the centre (CIRCLE). Stops
     * without a position are spread evenly. A null or empty model paints in the main text colour.
     */
    fun getComposeBackgroundColor(model: AMSColorModel?): Brush {
        val fallback = AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()
        val items = model?.colorList.orEmpty()
        // A null model, or one with no stops, paints a solid fallback.
        if (items.isEmpty()) return SolidColor(Color(fallback))
        val colors = items.map { Color(AMSColorUtils.getColor(it, fallback)) }
        // model is non-null here, because an empty list returned above.
        if (colors.size == 1 || model!!.colorType == AMSViewUtils.ColorType.NORMAL) return SolidColor(colors[0])
        // Null stops make the shader spread the colours evenly.
        val stops = stopsOf(items.map { it.location }, colors.size)
        return when (model.colorType) {
            AMSViewUtils.ColorType.CIRCLE -> object : ShaderBrush() {
                override fun createShader(size: Size): Shader = RadialGradientShader(
                    center = Offset(size.width / 2, size.height / 2),
                    radius = maxOf(size.width, size.height, 1f) / 2,
                    colors = colors,
                    colorStops = stops
                )
            }
            else -> {
                val radians = Math.toRadians(model.colorAngle.toDouble())
                object : ShaderBrush() {
                    override fun createShader(size: Size): Shader {
                        // The line through the centre at the given angle, long enough to cover the box.
                        val half = (abs(size.width * cos(radians)) + abs(size.height * sin(radians))).toFloat() / 2
                        val dx = (cos(radians) * half).toFloat()
                        val dy = (sin(radians) * half).toFloat()
                        val c = Offset(size.width / 2, size.height / 2)
                        return LinearGradientShader(
                            from = Offset(c.x - dx, c.y + dy),
                            to = Offset(c.x + dx, c.y - dy),
                            colors = colors,
                            colorStops = stops
                        )
                    }
                }
            }
        }
    }

    /** Stop positions in 0..1 (server values above 1 are percentages); null when any is missing. */
    private fun stopsOf(locations: List<String?>, count: Int): List<Float>? {
        val values = locations.map { it?.trim()?.toFloatOrNull() }
        if (values.size != count || values.any { it == null }) return null
        // If any value is above 1, all of them are read as percentages. ["0","50","100"] gives 0,
        // 0.5, 1; ["0.2","50"] gives 0.002, 0.5.
        val scale = if (values.any { it!! > 1f }) 100f else 1f
        return values.map { (it!! / scale).coerceIn(0f, 1f) }
    }
}
