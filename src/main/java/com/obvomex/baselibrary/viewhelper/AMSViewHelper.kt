package com.obvomex.baselibrary.viewhelper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils

/**
 * Small helpers shared by the screen views of the library (login, language, appearance, side
 * menu, ...), which build their content from plain Android views.
 */
internal object AMSViewHelper {

    /**
     * toInt truncates. For example, 1.5 dp at density 2.625 is 3.94, which gives 3 px.
     */
    fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    fun dp(context: Context, value: Int): Int = dp(context, value.toFloat())

    /**
     * The colour of [item] as an ARGB int: its hex ("#RRGGBB", "RRGGBB" or "#AARRGGBB") with its
     * alpha (0..1) applied. A missing or unreadable hex gives [default].
     */
    fun colorOf(item: AMSColorItem?, default: Int): Int {
        val hex = item?.hex?.trim()
        if (hex.isNullOrEmpty()) return default
        val color = try {
            // A hex without '#' gets one, so "RRGGBB" parses too.
            Color.parseColor(if (hex.startsWith("#")) hex else "#$hex")
        } catch (e: IllegalArgumentException) {
            return default
        }
        // item is non-null here, since hex came from it.
        val alpha = item.alpha
        // A hex longer than 7 characters ("#AARRGGBB" or "AARRGGBB") carries its own alpha, so
        // item.alpha is ignored.
        if (alpha == null || hex.length > 7) return color
        // The product is truncated. For example, an alpha of 0.5 gives 127.
        return Color.argb((alpha.coerceIn(0f, 1f) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }

    /** The first colour of [model], or [default] when the model holds none. */
    fun colorOf(model: AMSColorModel?, default: Int): Int =
        colorOf(model?.colorList?.firstOrNull(), default)

    /**
     * A rounded background from [model]: one colour gives a solid fill, several give a
     * left-to-right gradient in list order.
     */
    fun backgroundOf(context: Context, model: AMSColorModel?, default: Int, radiusDp: Float = 8f): GradientDrawable {
        // Each unreadable colour becomes default in place rather than being dropped, so the
        // gradient keeps its number of stops.
        val colors = model?.colorList?.map { colorOf(it, default) }.orEmpty()
        val drawable = if (colors.size > 1) {
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors.toIntArray())
        } else {
            // An empty or null model gives a solid default.
            GradientDrawable().apply { setColor(colors.firstOrNull() ?: default) }
        }
        drawable.cornerRadius = dp(context, radiusDp).toFloat()
        return drawable
    }

    fun roundedBackground(context: Context, color: Int, radiusDp: Float = 8f, strokeColor: Int? = null): GradientDrawable =
        GradientDrawable().apply {
            setColor(color)
            cornerRadius = dp(context, radiusDp).toFloat()
            // The stroke is 1 dp wide.
            if (strokeColor != null) setStroke(dp(context, 1), strokeColor)
        }

    /** Shows [text] in [view] at once, then its translation once the language model returns it. */
    fun setTranslatedText(view: TextView, text: String?) {
        val source = text ?: ""
        view.text = source
        if (source.isEmpty()) return
        // If translation fails or comes back empty, the source text stays.
        translate(source) { view.text = it }
    }

    /** Passes [text] through the static language model; any failure leaves the text untranslated. */
    fun translate(text: String, result: (String) -> Unit) {
        try {
            AMSLanguageUtils.downloadLanguageStaticModel(text) { translated ->
                if (translated.isNotEmpty()) result(translated)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applyParagraphFont(vararg views: TextView) {
        val typeface: Typeface? = AMSFontUtils.currentParagraphTypeface
        // A null typeface leaves the views' current font.
        if (typeface != null) views.forEach { it.typeface = typeface }
    }

    fun applyHeadingFont(vararg views: TextView) {
        val typeface: Typeface? = AMSFontUtils.currentHeadingTypeface
        if (typeface != null) views.forEach { it.typeface = typeface }
    }

    fun textView(context: Context, sizeSp: Float = 14f, color: Int = Color.BLACK, bold: Boolean = false): TextView =
        TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            setTextColor(color)
            gravity = Gravity.CENTER_VERTICAL
            // Keeps the current family and adds bold.
            if (bold) setTypeface(typeface, Typeface.BOLD)
        }

    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun activityOf(context: Context?): Activity? {
        var current = context
        // Unwraps wrappers such as ContextThemeWrapper down to the Activity. A null context or the
        // application context gives null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** Sends a back press to the hosting activity, as the title bar's back button does. */
    fun pressBack(view: View) {
        val activity = activityOf(view.context)
        if (activity is ComponentActivity) {
            // The dispatcher runs registered OnBackPressedCallbacks before the default back
            // handling.
            activity.onBackPressedDispatcher.onBackPressed()
        } else {
            @Suppress("DEPRECATION")
            activity?.onBackPressed()
        }
    }
}
