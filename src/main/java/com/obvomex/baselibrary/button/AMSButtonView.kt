package com.obvomex.baselibrary.button

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import com.obvomex.baselibrary.databinding.AmsButtonBinding
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * A themed button built from the ams_button layout: the theme's button background (drawn by an
 * AmsComposeView in the button shape) behind a plain Button with the label. The label comes from
 * `android:text` in XML or [setButtonText] and is shown in the chosen language; a click listener
 * set on this view also receives taps on the inner Button.
 */
class AMSButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = AmsButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.composeViewButton.createBackgroundButton(
            AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.getButtonBackgroundColor())
        )
        val textColor = AMSThemeColorUtils.getButtonTextColor(
            AMSColorUtils.getButtonCustomTextColor()?.colorList?.firstOrNull()
        )
        // Transparent so that the themed shape drawn by the compose view behind it shows through.
        binding.btnView.setBackgroundColor(Color.TRANSPARENT)
        binding.btnView.isAllCaps = false
        binding.btnView.setTextColor(textColor.toArgb())
        binding.btnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AMSColorUtils.buttonTextSize)
        // Order: the dynamic paragraph font, then the configured font resource, then the Button's
        // default.
        buttonTypeface()?.let { binding.btnView.typeface = it }
        if (attrs != null) {
            // Only android:text is read from XML. The TypedArray must be recycled after use.
            val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
            values.getText(0)?.let { setButtonText(it.toString()) }
            values.recycle()
        }
    }

    /** The label, shown in the chosen language once translated. */
    fun setButtonText(text: String) {
        binding.btnView.text = text
        // The untranslated text shows at once and is replaced when the translation arrives.
        AMSLanguageUtils.downloadLanguageStaticModel(text) { binding.btnView.text = it }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        // The inner Button takes the taps itself, so they are passed on with this view as the
        // source. A null listener clears both.
        binding.btnView.setOnClickListener(listener?.let { OnClickListener { _ -> it.onClick(this) } })
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.btnView.isEnabled = enabled
        // Half transparency shows the disabled state, since the drawn background does not change.
        alpha = if (enabled) 1f else 0.5f
    }

    private fun buttonTypeface() = when {
        AMSFontUtils.hasDynamicFonts && AMSFontUtils.currentParagraphTypeface != null -> AMSFontUtils.currentParagraphTypeface
        // 0 means no font resource. A missing or invalid resource throws and leaves the default
        // typeface.
        AMSColorUtils.buttonTextFont != 0 -> try {
            ResourcesCompat.getFont(context, AMSColorUtils.buttonTextFont)
        } catch (e: RuntimeException) {
            null
        }
        else -> null
    }
}
