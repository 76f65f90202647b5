package com.obvomex.baselibrary.utils

import androidx.annotation.FontRes
import androidx.compose.ui.graphics.Color
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel

/**
 * The library's theme state, filled by the app at start-up (theme.ThemeColors.applyTheme): header,
 * bottom-menu and button colours, the light/dark mode and a few feature switches. Values are kept
 * as @JvmField so the app can read them as properties and call the explicit setters below.
 */
object AMSColorUtils {

    /** Appearance mode; [statusString] is the value stored under the "api_theme" preference. */
    enum class ColorMode(val statusString: String) {
        /**
         * These strings are stored as preference values; changing them would misread values
         * already saved.
         */
        LIGHT("1"),
        DARK("2"),
        DEFAULT("3")
    }

    @JvmField
    var colorMode: ColorMode = ColorMode.LIGHT

    /**
     * The title bar mirrors its back arrow when this is true.
     */
    @JvmField
    var isRTL: Boolean = false

    @JvmField
    var isClientFreePlan: Boolean = true

    /** Read both as a property and through [isOfflineModeEnabled]. */
    @JvmField
    var isOfflineModeEnabled: Boolean = false

    @JvmField
    var isShimmerEffect: Boolean = true

    @JvmField
    var titleBackColor: AMSColorModel? = null

    @JvmField
    var primaryColor: AMSColorModel? = null

    @JvmField
    var bottomBackgroundColor: AMSColorModel? = null

    /** Header text colour. */
    @JvmField
    var secondaryColor: AMSColorModel? = null

    @JvmField
    var headerIconColor: AMSColorModel? = null

    @JvmField
    var buttonCustomTextColor: AMSColorModel? = null

    @JvmField
    var buttonCustomBackgroundColor: AMSColorModel? = null

    @JvmField
    var buttonTextSize: Float = 16f

    /**
     * Looked up by name as a font resource by the title bar; a null value falls back to
     * outfit_regular there.
     */
    @JvmField
    var titleFontName: String? = "outfit_regular"

    /** Font resource of the button text; 0 means the default font. */
    @JvmField
    var buttonTextFont: Int = 0

    /** Main text colour of the current mode. */
    val primaryTextColor: Color
        get() = AMSThemeColorUtils.getDefaultPrimaryColor()

    /** Muted text colour of the current mode. */
    val secondaryTextColor: Color
        get() = AMSThemeColorUtils.getDefaultSecondaryColor()

    fun isOfflineModeEnabled(): Boolean = isOfflineModeEnabled

    fun setOfflineModeEnabled(enabled: Boolean) {
        isOfflineModeEnabled = enabled
    }

    fun setRTL(rtl: Boolean) {
        isRTL = rtl
    }

    fun setClientFreePlan(freePlan: Boolean) {
        isClientFreePlan = freePlan
    }

    /** DEFAULT is kept as given; ThemeColors resolves it to LIGHT or DARK before calling. */
    fun updateColorMode(mode: ColorMode) {
        colorMode = mode
    }

    fun setShimmerEffect(enabled: Boolean) {
        isShimmerEffect = enabled
    }

    fun setTitleBackColorValue(model: AMSColorModel) {
        titleBackColor = model
    }

    fun setPrimaryColor(model: AMSColorModel) {
        primaryColor = model
    }

    fun setBottomBackgroundColor(model: AMSColorModel) {
        bottomBackgroundColor = model
    }

    fun setSecondaryColor(model: AMSColorModel?) {
        secondaryColor = model
    }

    fun setHeaderIconColor(model: AMSColorModel?) {
        headerIconColor = model
    }

    fun setButtonCustomTextColor(model: AMSColorModel) {
        buttonCustomTextColor = model
    }

    fun setButtonCustomBackgroundColor(model: AMSColorModel) {
        buttonCustomBackgroundColor = model
    }

    fun setButtonTextSize(size: Float) {
        buttonTextSize = size
    }

    fun setTitleFontName(name: String?) {
        titleFontName = name
    }

    fun setButtonTextFont(@FontRes font: Int) {
        buttonTextFont = font
    }

    fun getButtonBackgroundColor(): AMSColorModel? = buttonCustomBackgroundColor

    fun getButtonCustomTextColor(): AMSColorModel? = buttonCustomTextColor

    /**
     * ARGB of a colour stop: its hex with its alpha (0..1) applied; [fallback] when the item is
     * null or its hex does not parse.
     */
    fun getColor(item: AMSColorItem?, fallback: Int): Int {
        // Fallback when the item or its hex is null.
        val hex = item?.hex ?: return fallback
        val rgb = try {
            // parseColor accepts #RRGGBB, #AARRGGBB and colour names. An empty string fails on its
            // first character with an IndexOutOfBoundsException.
            android.graphics.Color.parseColor(hex.trim())
        } catch (e: IllegalArgumentException) {
            return fallback
        } catch (e: IndexOutOfBoundsException) {
            return fallback
        }
        // A missing alpha means opaque; values outside 0..1 are clamped. 0.5 gives 127.
        val alpha = ((item.alpha ?: 1f).coerceIn(0f, 1f) * 255).toInt()
        // The item's alpha replaces any alpha in the hex: "#80FF0000" with alpha 1 gives
        // 0xFFFF0000.
        return (rgb and 0x00FFFFFF) or (alpha shl 24)
    }

    /** First stop of [model] as ARGB, or [fallback]. */
    fun getFirstColor(model: AMSColorModel?, fallback: Int): Int =
        getColor(model?.colorList?.firstOrNull(), fallback)
}
