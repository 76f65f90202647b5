package com.obvomex.baselibrary.utils

import android.graphics.Typeface
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.R

/**
 * Fonts of the library's views. By default everything uses the bundled Outfit family; once the
 * app has downloaded the store's heading/paragraph fonts (the app's DynamicFontManager calls
 * [setHeadingFont] / [setParagraphFont]) [hasDynamicFonts] is true and the current fonts are
 * those. Values are @JvmField so Kotlin callers can read them as properties next to the explicit
 * getX() functions that Java and older callers use.
 */
object AMSFontUtils {

    @JvmField
    var hasDynamicFonts: Boolean = false

    @JvmField
    var currentHeadingTypeface: Typeface? = null

    @JvmField
    var currentParagraphTypeface: Typeface? = null

    /**
     * Compose wrappers of the typefaces above, set together with them in the setters.
     */
    @JvmField
    var currentHeadingFont: FontFamily? = null

    @JvmField
    var currentParagraphFont: FontFamily? = null

    /** Remote URLs of the dynamic fonts, for HTML pages that load them through CSS. */
    @JvmField
    var headingFontUrl: String? = null

    @JvmField
    var paragraphFontUrl: String? = null

    private val outfitFamily: FontFamily by lazy {
        // Light, Normal and Medium all use the regular file; only Bold uses the bold file.
        FontFamily(
            Font(R.font.outfit_regular, FontWeight.Light),
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_regular, FontWeight.Medium),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )
    }

    fun getHasDynamicFonts(): Boolean = hasDynamicFonts

    fun getCurrentHeadingTypeface(): Typeface? = currentHeadingTypeface

    fun getCurrentParagraphTypeface(): Typeface? = currentParagraphTypeface

    /** The dynamic paragraph font, or null when none was loaded (callers fall back themselves). */
    fun getCurrentParagraphFont(): FontFamily? = if (hasDynamicFonts) currentParagraphFont else null

    /** The dynamic heading font, or null when none was loaded. */
    fun getCurrentHeadingFont(): FontFamily? = if (hasDynamicFonts) currentHeadingFont else null

    /** Fallback font of the profile and bottom-sheet screens: the bundled Outfit family. */
    fun getProfileScreenFont(): FontFamily = outfitFamily

    /** Fallback font of the review, billing and shipping forms: the bundled Outfit family. */
    fun getReviewScreenFont(): FontFamily? = outfitFamily

    /** Sets the downloaded heading font (null clears it). */
    fun setHeadingFont(typeface: Typeface?, url: String?) {
        currentHeadingTypeface = typeface
        currentHeadingFont = typeface?.let { FontFamily(it) }
        headingFontUrl = url
        // True when either font is set. With only a heading font, getCurrentParagraphFont still
        // returns null.
        hasDynamicFonts = currentHeadingTypeface != null || currentParagraphTypeface != null
    }

    /** Sets the downloaded paragraph font (null clears it). */
    fun setParagraphFont(typeface: Typeface?, url: String?) {
        currentParagraphTypeface = typeface
        currentParagraphFont = typeface?.let { FontFamily(it) }
        paragraphFontUrl = url
        hasDynamicFonts = currentHeadingTypeface != null || currentParagraphTypeface != null
    }

    /**
     * URL of the font for HTML content: the dynamic heading (bold) or paragraph font when one was
     * loaded, else the bundled Outfit file.
     */
    fun getCssFontUrl(bold: Boolean): String {
        val dynamic = if (bold) headingFontUrl else paragraphFontUrl
        // A dynamic URL is used only when the flag is set and the URL is non-empty; otherwise the
        // bundled file is used.
        if (hasDynamicFonts && !dynamic.isNullOrEmpty()) return dynamic
        return if (bold) "file:///android_res/font/outfit_bold.ttf" else "file:///android_res/font/outfit_regular.ttf"
    }
}
