/*
 * Renders a full-width button into a shared inflated layout using Jetpack Compose. Construction
 * inflates the layout and finds its ComposeView, and reads the background brush and text color
 * once from the color utilities. Either createButtonView overload, or setButtonText, then replaces
 * the whole Compose content with a box holding the label. The label uses the h1 style from
 * getFontStyle, which prefers the dynamic paragraph font and otherwise falls back to a bundled
 * Outfit family.
 */
package com.obvomex.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class AMSButtonComposeView : RelativeLayout {
    /**
     * Assigned in initView, which both constructors call before returning, so the createButtonView
     * methods can rely on it.
     */
    private lateinit var composeView: ComposeView

    /**
     * Evaluated once per instance, so a later change in the button colors held by AMSColorUtils
     * does not reach an existing view.
     */
    private var btnBackgroundColor: Brush =
        AMSComposeViewUtils.getComposeBackgroundColor(AMSColorUtils.getButtonBackgroundColor())
    /**
     * Only the first entry of the custom text color list is used; if the custom color or its list
     * is null, null is what reaches getButtonTextColor.
     */
    private var btnTextColor: Color =
        AMSThemeColorUtils.getButtonTextColor(
            AMSColorUtils.getButtonCustomTextColor()?.colorList?.get(0)
        )
    private var appContext: Context? = null

    constructor(context: Context) : super(context) {
        this.appContext = context
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.appContext = context
        initView(context)
    }

    /**
     * In this overload the box is clipped to the button shape after the background is drawn, so
     * the label is also cut to the shape; the String overload draws the same background but does
     * not clip.
     */
    @Composable
    private fun createButton(value: AMSButtonComposeValue) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = btnBackgroundColor,
                    shape = AMSIconUtils.getButtonShape()
                )
                .clip(AMSIconUtils.getButtonShape())
                 ,
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = value.buttonText,
                modifier = Modifier
                    .align(Alignment.Center),
                color = btnTextColor,
                style = getFontStyle().h1

            )
        }
    }

    @Composable
    private fun createButton(value: String) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = btnBackgroundColor,
                    shape = AMSIconUtils.getButtonShape()
                )
                 ,
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = value,
                modifier = Modifier
                    .align(Alignment.Center),
                color = btnTextColor,
                style = getFontStyle().h1
            )
        }
    }

    /**
     * Inflating with attachToRoot true makes the layout's children direct children of this view,
     * which is why findViewById on this view can find cv_main.
     */
    private fun initView(context: Context) {
        setFitsSystemWindows(true)
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ams_common_layout, this, true)
        composeView = findViewById(R.id.cv_main)
    }

    /**
     * setContent replaces any earlier content, so calling this again rebuilds the button rather
     * than adding a second one.
     */
    fun createButtonView(amsButtonComposeValue: AMSButtonComposeValue) {
        composeView.setContent {
            createButton(amsButtonComposeValue)
        }
    }

    fun createButtonView(amsButtonComposeValue: String) {
        composeView.setContent {
            createButton(amsButtonComposeValue)
        }
    }

    /** Shows the button with [text] as its label (same as createButtonView(text)). */
    fun setButtonText(text: String) {
        createButtonView(text)
    }

    /**
     * Builds a new Typography on every call, and this file reads only h1 (16sp, normal weight).
     * For example, with dynamic fonts on and no paragraph font, h1 falls back to getOutfitFamily.
     * That method checks the paragraph font again and then returns the bundled Outfit family.
     */
    fun getFontStyle() : Typography {
        return Typography(
            h1 = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = if (AMSFontUtils.hasDynamicFonts) {
                    AMSFontUtils.getCurrentParagraphFont() ?: getOutfitFamily()
                } else {
                    getOutfitFamily()
                }
            ),
            h2 = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = if (AMSFontUtils.hasDynamicFonts) {
                    AMSFontUtils.getCurrentParagraphFont() ?: getOutfitFamily()
                } else {
                    getOutfitFamily()
                }
            ),
            h3 = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = if (AMSFontUtils.hasDynamicFonts) {
                    // Unlike the other styles, h3 has no Outfit fallback here. If both the heading
                    // and paragraph fonts are null, fontFamily is null and the text uses the
                    // default family.
                    AMSFontUtils.getCurrentHeadingFont() ?: AMSFontUtils.getCurrentParagraphFont()
                } else {
                    getOutfitFamily()
                }
            ),
            h4 = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = if (AMSFontUtils.hasDynamicFonts) {
                    AMSFontUtils.getCurrentParagraphFont() ?: getOutfitFamily()
                } else {
                    getOutfitFamily()
                },
                textAlign = TextAlign.Center
            )
        )
    }

    /**
     * Light, Normal and Medium all map to outfit_regular, and only Bold uses outfit_bold, so those
     * three weights render with the same regular font file.
     */
    fun getOutfitFamily() : FontFamily {
        return if (AMSFontUtils.hasDynamicFonts) {
            AMSFontUtils.getCurrentParagraphFont() ?: FontFamily(
                Font(R.font.outfit_regular, FontWeight.Light),
                Font(R.font.outfit_regular, FontWeight.Normal),
                Font(R.font.outfit_regular, FontWeight.Medium),
                Font(R.font.outfit_bold, FontWeight.Bold)
            )
        } else {
            FontFamily(
                Font(R.font.outfit_regular, FontWeight.Light),
                Font(R.font.outfit_regular, FontWeight.Normal),
                Font(R.font.outfit_regular, FontWeight.Medium),
                Font(R.font.outfit_bold, FontWeight.Bold)
            )
        }
    }
}
