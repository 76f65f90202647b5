package com.obvomex.baselibrary.utils

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel

/**
 * Screen colours and state images of the current appearance mode ([AMSColorUtils.colorMode]):
 * every getter answers the light or the dark value. Members that the app reads both as a property
 * and through getX() have a property whose JVM getter is renamed (`@get:JvmName`), next to the
 * explicit getX() function.
 */
object AMSThemeColorUtils {

    val colorMode: AMSColorUtils.ColorMode
        get() = AMSColorUtils.colorMode

    /**
     * Any mode other than DARK gets the light colours.
     */
    private val isDark: Boolean
        get() = AMSColorUtils.colorMode == AMSColorUtils.ColorMode.DARK

    /**
     * The mode is read on every call, so nothing here caches a colour across a mode change. Values
     * are ARGB, e.g. 0xFF121212 is opaque.
     */
    private fun pick(light: Long, dark: Long): Color = Color(if (isDark) dark else light)

    /**
     * The hex is trimmed first. A blank string fails inside parseColor with an index error instead
     * of IllegalArgumentException, so both are caught.
     */
    private fun parse(hex: String, fallback: Long): Color = try {
        Color(android.graphics.Color.parseColor(hex.trim()))
    } catch (e: IndexOutOfBoundsException) {
        Color(fallback)
    } catch (e: IllegalArgumentException) {
        Color(fallback)
    }

    // Default screen colours
    fun getDefaultBackgroundColor(): Color = pick(0xFFFFFFFF, 0xFF121212)
    fun getDefaultPrimaryColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)
    fun getDefaultSecondaryColor(): Color = pick(0xFF6B6B6B, 0xFFA6A6A6)
    fun getDefaultSepColor(): Color = pick(0xFFE3E3E3, 0xFF2C2C2C)
    fun getDefaultImageColor(): Color = pick(0xFFF5F5F5, 0xFF000000)
    fun getCursorColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)

    /**
     * The getter is renamed because its default JVM name, getDefaultPrimaryColor, would clash with
     * the function of that name above.
     */
    val defaultPrimaryColor: Color
        @JvmName("defaultPrimaryColorValue") get() = getDefaultPrimaryColor()
    val defaultSecondaryColor: Color
        @JvmName("defaultSecondaryColorValue") get() = getDefaultSecondaryColor()
    /**
     * No rename is needed here, because getAms_color_background clashes with nothing.
     */
    val ams_color_background: Color
        get() = getDefaultBackgroundColor()

    // Edit-profile / form screens
    fun getEPBackgroundColor(): Color = pick(0xFFFFFFFF, 0xFF121212)
    fun getEPBorderColor(): Color = pick(0xFFDADADA, 0xFF3A3A3A)
    fun getEPPrimaryColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)
    fun getEPSecondaryColor(): Color = pick(0xFF6B6B6B, 0xFFA6A6A6)
    fun getEPLineColor(): Color = pick(0xFFE3E3E3, 0xFF2C2C2C)
    fun getEPDropBackColor(): Color = pick(0xFFFFFFFF, 0xFF1E1E1E)
    fun getEPCursorColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)

    // Product screens
    fun getProductDetailBackColor(): Color = pick(0xFFFFFFFF, 0xFF121212)
    fun getProductDetailBorderColor(): Color = pick(0xFFE3E3E3, 0xFF2C2C2C)
    fun getProductDetailPrimaryColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)
    fun getProductDetailSecondaryColor(): Color = pick(0xFF6B6B6B, 0xFFA6A6A6)
    fun getProductDetailSecondary2Color(): Color = pick(0xFFA1A1A1, 0xFF7A7A7A)
    fun getProductDetailBlockColor(): Color = pick(0xFFF7F7F7, 0xFF1E1E1E)
    fun getProductDetailReviewBorderColor(): Color = pick(0xFFE3E3E3, 0xFF2C2C2C)
    /**
     * These two stay the same in light and dark mode.
     */
    fun getProductRedColor(): Color = Color(0xFFFF4D5F)
    fun getProductGreenColor(): Color = Color(0xFF2BA84A)
    fun getProductReverseTextColor(): Color = pick(0xFFFFFFFF, 0xFF1A1A1A)

    /** The discount badge colour; the caller's default hex (red if it does not parse). */
    fun getProductDiscBadgeColor(default: String): Color = parse(default, 0xFFFF4D5F)

    /** The discount badge text colour; the caller's default hex (white if it does not parse). */
    fun getProductDiscountTextColor(default: String): Color = parse(default, 0xFFFFFFFF)

    /**
     * Renamed for the same clash, with getProductDetailReviewBorderColor().
     */
    val productDetailReviewBorderColor: Color
        @JvmName("productDetailReviewBorderColorValue") get() = getProductDetailReviewBorderColor()

    /** Text colour injected into the CSS of HTML page/product descriptions. */
    fun getPageDetailTextHtmlColor(): String = if (isDark) "#E6E6E6" else "#333333"

    // Orders
    fun getOrderPrimaryColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)
    fun getOrderSecondaryColor(): Color = pick(0xFF6B6B6B, 0xFFA6A6A6)
    fun getOrderSecondary2Color(): Color = pick(0xFFA1A1A1, 0xFF7A7A7A)

    /**
     * Renamed because getOrderPrimaryColor() and getOrderSecondaryColor() already exist.
     */
    val orderPrimaryColor: Color
        @JvmName("orderPrimaryColorValue") get() = getOrderPrimaryColor()
    val orderSecondaryColor: Color
        @JvmName("orderSecondaryColorValue") get() = getOrderSecondaryColor()
    /**
     * These have no getX() twin, so their getters keep the default names.
     */
    val orderBoxBackColor: Color
        get() = pick(0xFFFFFFFF, 0xFF1E1E1E)
    val orderBackColor: Color
        get() = pick(0xFFF7F7F7, 0xFF121212)

    // Profile
    fun getProfileBackColor(): Color = pick(0xFFF7F7F7, 0xFF121212)
    fun getProfileBoxBackColor(): Color = pick(0xFFFFFFFF, 0xFF1E1E1E)
    fun getProfileBorderColor(): Color = pick(0xFFE3E3E3, 0xFF2C2C2C)
    fun getProfileTextColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)
    fun getProfileText2Color(): Color = pick(0xFF6B6B6B, 0xFFA6A6A6)
    fun getProfileArrowColor(): Color = pick(0xFFA1A1A1, 0xFF7A7A7A)
    fun getProfileVersionColor(): Color = pick(0xFFA1A1A1, 0xFF7A7A7A)
    fun getProfileImageColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)

    // Bottom sheets
    fun getBottomSheetDefaultBackColor(): Color = pick(0xFFFFFFFF, 0xFF1E1E1E)
    fun getBottomSheetTitleColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)
    fun getBottomSheetTextColor(): Color = pick(0xFF6B6B6B, 0xFFA6A6A6)
    fun getBottomSheetButtonBorderColor(): Color = pick(0xFFDADADA, 0xFF3A3A3A)
    fun getBottomSheetCancelTextColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)

    // Other screens
    fun getMergeTextColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)
    fun getSearchDefaultBackColor(): Color = pick(0xFFF2F2F2, 0xFF1E1E1E)
    fun getGalleryCloseColor(): Color = pick(0xFF1A1A1A, 0xFFFFFFFF)
    fun getHomeBlockColor(): Color = pick(0xFFFFFFFF, 0xFF1E1E1E)

    /**
     * Renamed to avoid a clash with getHomeBlockColor().
     */
    val homeBlockColor: Color
        @JvmName("homeBlockColorValue") get() = getHomeBlockColor()
    val homeSepartor: Color
        get() = pick(0xFFE3E3E3, 0xFF2C2C2C)

    // Loading placeholders
    val shimmerColor: Color
        get() = pick(0xFFE8E8E8, 0xFF2A2A2A)
    val shimmerBackColor: Color
        get() = pick(0xFFFFFFFF, 0xFF121212)
    val shimmerBackColorBox: Color
        get() = pick(0xFFF5F5F5, 0xFF1E1E1E)

    // State images
    @DrawableRes
    fun getNoInternet(): Int = R.drawable.ams_no_internet

    /**
     * The images are the same in both modes; only the colours switch.
     */
    @DrawableRes
    fun getPlaceHolderImage(): Int = R.drawable.ams_placeholder

    @DrawableRes
    fun getProductRewardsImage(): Int = R.drawable.ams_rewards

    @DrawableRes
    fun getProfileImage(): Int = R.drawable.ams_profile

    /**
     * Renamed to avoid clashes with getNoInternet() and getPlaceHolderImage().
     */
    val noInternet: Int
        @JvmName("noInternetValue") get() = getNoInternet()
    val placeHolderImage: Int
        @JvmName("placeHolderImageValue") get() = getPlaceHolderImage()
    val noPost: Int
        get() = R.drawable.ams_no_post
    val timeOut: Int
        get() = R.drawable.ams_time_out
    val orderEmpty: Int
        get() = R.drawable.ams_order_empty

    /** Text colour of a themed button: the given stop, or white. */
    fun getButtonTextColor(item: AMSColorItem?): Color =
        Color(AMSColorUtils.getColor(item, 0xFFFFFFFF.toInt()))

    /** The given button background when it has colours, else a solid one in the main text colour. */
    fun getButtonBackColor(model: AMSColorModel?): AMSColorModel {
        // A null model, a null list or an empty list all fall through to the default.
        if (model != null && !model.colorList.isNullOrEmpty()) return model
        val item = AMSColorItem()
        // Alpha is masked off and set separately below. Light mode 0xFF1A1A1A gives "#1A1A1A", and
        // %06X keeps six digits.
        item.hex = String.format("#%06X", getDefaultPrimaryColor().toArgb() and 0xFFFFFF)
        item.alpha = 1f
        // Angle 0 with a single NORMAL stop draws a solid fill.
        return AMSColorModel.Builder.setColorAngle(0f).setColorType(AMSViewUtils.ColorType.NORMAL)
            .setColorList(arrayListOf(item)).build()
    }

    /**
     * Whether a flat (single-colour) icon is tinted with the screen colour: the flag for the
     * current mode, [lightFlat] in light mode and [darkFlat] in dark mode.
     */
    fun checkFlatTheme(lightFlat: Boolean, darkFlat: Boolean): Boolean = if (isDark) darkFlat else lightFlat
}
