/*
 * Holds the app's theme state in one process-wide object. applyTheme stores the downloaded
 * DefaultData, clears most cached color models, and pushes header, secondary, icon, button, font,
 * bottom-menu, color-mode and offline settings into AMSColorUtils. Each model getter reads the
 * stored data lazily: it tries a gradient color object first, then a plain hex string, then a
 * fixed white or black, and keeps what it builds in a cache field. The create helpers turn the
 * server's color lists into AMSColorModel instances through its Builder. The light/dark choice and
 * the offline switch are kept in the CMS_SHARED_PREFERENCES file, and getters called before
 * applyTheme see no data and return their fallbacks.
 */
package theme

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration

import app.fenteto.android.network.models.defaultData.AppData
import app.fenteto.android.network.models.defaultData.AppDataHeader
import app.fenteto.android.network.models.defaultData.DefaultData

import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import app.utils.getString

import java.util.regex.Matcher
import java.util.regex.Pattern

object ThemeColors {

    /**
     * Last response handed to applyTheme. Every getter below reads from it, and while it is null
     * they return a cached model or their fixed fallback color.
     */
    @JvmField
    var defaultData: DefaultData? = null

    // Theme modes
    @JvmField
    var colorMode: AMSColorUtils.ColorMode = AMSColorUtils.ColorMode.LIGHT

    // Cached color models
    @JvmField
    var headerBackgroundModel: AMSColorModel? = null
    /**
     * These caches start null, like headerBackgroundModel above. Their getters fill them on first
     * use, and applyTheme resets them to null so the next lookup reads the new response.
     */
    @JvmField
    var bottomMenuBackgroundModel: AMSColorModel? = null
    @JvmField
    var buttonBackgroundModel: AMSColorModel? = null
    @JvmField
    var buttonTextColorModel: AMSColorModel? = null
    /**
     * Filled only inside applyTheme and not among the fields that applyTheme resets, so once built
     * it is reused on later applyTheme calls.
     */
    @JvmField
    var headerIconColorModel: AMSColorModel? = null


    /**
     * Set by applyTheme from the header text or header secondary color object; it is cleared at
     * the start of each applyTheme that has a theme.
     */
    @JvmField
    var secondaryColorModel: AMSColorModel? = null

    // Feature toggles
    @JvmField
    var offlineModeEnabled: Boolean = false
    /** No connection right now (kept by the screens of HomeActivity from its network state). */
    @JvmField
    var isOffline: Boolean = false
    @JvmField
    var shimmerEnabled: Boolean = true
    @JvmField
    var freePlanEnabled: Boolean = true

    fun getDefaultData(): DefaultData? {
        return defaultData
    }

    /**
     * Apply theme from the given default data
     */
    fun applyTheme(response: DefaultData?, context: Context) {
        // Stored even when null or theme-less, so later getter calls see the new data. Everything
        // below runs only when both the response and its theme are present.
        defaultData = response

        // Shimmer is switched on before the theme check, so this happens even for a null response.
        AMSColorUtils.setShimmerEffect(true)

        defaultData?.let { data ->
            data.theme?.let {

                // Clearing the caches first makes the getters called below rebuild from the new
                // response instead of returning models from an earlier theme. headerIconColorModel
                // is not cleared here, so an icon model built earlier is kept.
                headerBackgroundModel = null
                bottomMenuBackgroundModel = null
                secondaryColorModel = null
                buttonBackgroundModel = null
                buttonTextColorModel = null

                // Handle free plan
                if (defaultData?.theme?.subscription_add_ons?.white_label_feature?.status == 0) {
                    AMSColorUtils.setClientFreePlan(true)
                } else {
                    AMSColorUtils.setClientFreePlan(false)
                }

                // Set header colors
                if (response!!.theme?.base_style != null) {
                    // getHeaderBackgroundColor is called twice. When the first call built a
                    // gradient, the second returns the cached model; a plain header_primary_color
                    // gives a fresh solid model on each call.
                    AMSColorUtils.setTitleBackColorValue(getHeaderBackgroundColor())
                    AMSColorUtils.setPrimaryColor(getHeaderBackgroundColor())
                }

                // Set bottom menu colors
                AMSColorUtils.setBottomBackgroundColor(getBottomMenuBackgroundColor())

                // Set header secondary color (text color)
                val headerSecondaryColor: AMSColorModel? = defaultData.let { data1 ->
                    if (data1 != null && secondaryColorModel == null) {
                        // secondaryColorModel was just cleared, so the lookup runs. The order is
                        // header_text_color_object, then header_secondary_color_object, then the
                        // plain header_secondary_color, else black. An object branch is taken
                        // whenever the object exists, even with null app_data;
                        // createHeaderGradientModel then returns null, and null is what reaches
                        // setSecondaryColor.
                        when {
                            data1.theme?.base_style?.header_text_color_object != null -> {
                                secondaryColorModel = createHeaderGradientModel(data1.theme?.base_style?.header_text_color_object?.app_data)
                                secondaryColorModel
                            }
                            data1.theme?.base_style?.header_secondary_color_object != null -> {
                                secondaryColorModel = createHeaderGradientModel(data1.theme?.base_style?.header_secondary_color_object?.app_data)
                                secondaryColorModel
                            }
                            data1.theme?.base_style?.header_secondary_color != null -> {
                                // A plain hex becomes a one-stop solid model that is not cached,
                                // unlike the results of the object branches.
                                createSolidColorModel(data1.theme?.base_style?.header_secondary_color ?: "#000000", "1")
                            }
                            else -> createSolidColorModel("#000000", "1")
                        }
                    } else {
                        secondaryColorModel ?: createSolidColorModel("#000000", "1")
                    }
                }
                AMSColorUtils.setSecondaryColor(headerSecondaryColor)

                // Set header icon color
                val headerIconColor: AMSColorModel? = defaultData.let { data1 ->
                    try {
                        // Unlike the secondary color lookup, these branches test app_data rather
                        // than only the object. A cached icon model from an earlier applyTheme
                        // skips the lookup entirely.
                        if (data1 != null && headerIconColorModel == null) {
                            when {
                                data1.theme?.base_style?.header_icon_color_object?.app_data != null -> {
                                    headerIconColorModel = createHeaderGradientModel(
                                        data1.theme?.base_style?.header_icon_color_object?.app_data)
                                    headerIconColorModel
                                }
                                data1.theme?.base_style?.header_secondary_color_object?.app_data != null -> {
                                    headerIconColorModel = createHeaderGradientModel(
                                        data1.theme?.base_style?.header_secondary_color_object?.app_data)
                                    headerIconColorModel
                                }
                                data1.theme?.base_style?.header_secondary_color != null -> {
                                    createSolidColorModel(data1.theme?.base_style?.header_secondary_color ?: "#000000", "1")
                                }
                                else -> createSolidColorModel("#000000", "1")
                            }
                        } else {
                            headerIconColorModel ?: createSolidColorModel("#000000", "1")
                        }
                    } catch (e: Exception) {
                        // Any exception during the lookup falls back to the cached icon model or
                        // to black.
                        e.printStackTrace()
                        headerIconColorModel ?: createSolidColorModel("#000000", "1")
                    }
                }
                AMSColorUtils.setHeaderIconColor(headerIconColor)

                // Set button colors
                AMSColorUtils.setButtonCustomTextColor(getButtonTextColorModel())
                // The text color is set before the background. Each getter fills its own cache on
                // its first call after the reset above.
                AMSColorUtils.setButtonCustomBackgroundColor(getButtonBackgroundColorModel())

                // Set button text size
                AMSColorUtils.setButtonTextSize(16f)

                // Set title font
                val headerFontName = try {
                    // Falls back to outfit_regular when either base_style or header_font_name is
                    // missing.
                    if (defaultData?.theme?.base_style != null) {
                        defaultData?.theme?.base_style?.header_font_name ?: "outfit_regular"
                    } else {
                        "outfit_regular"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    "outfit_regular"
                }
                AMSColorUtils.setTitleFontName(headerFontName)

                // Set button text font
                AMSColorUtils.setButtonTextFont(2131296262)

                // Load and apply color mode
                colorMode = loadColorMode(context)
                // The mode read from preferences is pushed to AMSColorUtils only after the colors
                // above have been set.
                AMSColorUtils.updateColorMode(colorMode)

                // Set offline mode: on when the store allows it and the user has not turned it off
                offlineModeEnabled = isOfflineModeEnabled(context) &&
                    data.theme?.app_settings?.general_settings?.enable_offline_mode == 1
                // Offline mode needs both the user preference, where an unset value counts as on,
                // and enable_offline_mode equal to 1 in the general settings. For example, a
                // preference of "true" with enable_offline_mode 0 gives false.
                AMSColorUtils.setOfflineModeEnabled(offlineModeEnabled)

            }
        }
    }

    /**
     * Copies each server color's hex and alpha into an AMSColorItem, paired with the location at
     * the same index when one exists. It then maps type "linear" or "circle" to its ColorType, and
     * any other or missing type to NORMAL. A null appData or a null or empty colors list gives
     * solid white. Example: three colors with two locations yield three items, and the third keeps
     * AMSColorItem's default location. A null angle becomes 0.
     */
    fun createColorModel(appData: AppData?): AMSColorModel {
        appData?.let { data ->
            val colorList = ArrayList<AMSColorItem>()
            val colors = data.colors
            val locations = data.locations
            val angle: Float? = data.angle?.toFloat()
            val type = data.type

            var colorType = AMSViewUtils.ColorType.NORMAL
            val builder = AMSColorModel.Builder
            val size = colors?.size ?: 0

            if (size > 0) {
                var value = 0
                while (value < size) {
                    colors!![value].let { colorRef ->
                        val colorItem = AMSColorItem()

                        colorItem.hex = colorRef.hex
                        colorItem.alpha = colorRef.alpha
                        if (locations != null && locations.size > value) {
                            colorItem.location = locations[value]
                        }

                        colorList.add(colorItem)
                    }
                    value++
                }
            }

            if (colorList.isEmpty()) {
                return createSolidColorModel("#FFFFFF", "1")
            } else {
                type?.let {
                    colorType = when (it) {
                        "linear" -> AMSViewUtils.ColorType.LINEAR
                        "circle" -> AMSViewUtils.ColorType.CIRCLE
                        else -> AMSViewUtils.ColorType.NORMAL
                    }
                }

                return builder.setColorAngle(angle ?: 0f).setColorType(colorType).setColorList(colorList).build()
            }
        }
        return createSolidColorModel("#FFFFFF", "1")
    }

    /**
     * Follows the same steps as createColorModel for the AppDataHeader shape used by the
     * base_style color objects. Missing or empty colors give solid white.
     */
    fun createHeaderColorModel(header: AppDataHeader?): AMSColorModel {
        header?.let { data ->
            val colorList = ArrayList<AMSColorItem>()
            val colors = data.colors
            val locations = data.locations
            val angle: Float? = data.angle?.toFloat()
            val type = data.type

            var colorType = AMSViewUtils.ColorType.NORMAL
            val builder = AMSColorModel.Builder
            val size = colors?.size ?: 0

            if (size > 0) {
                var value = 0
                while (value < size) {
                    colors!![value].let { colorRef ->
                        val colorItem = AMSColorItem()

                        colorItem.hex = colorRef.hex
                        colorItem.alpha = colorRef.alpha
                        if (locations != null && locations.size > value) {
                            colorItem.location = locations[value]
                        }

                        colorList.add(colorItem)
                    }
                    value++
                }
            }

            if (colorList.isEmpty()) {
                return createSolidColorModel("#FFFFFF", "1")
            } else {
                type?.let {
                    colorType = when (it) {
                        "linear" -> AMSViewUtils.ColorType.LINEAR
                        "circle" -> AMSViewUtils.ColorType.CIRCLE
                        else -> AMSViewUtils.ColorType.NORMAL
                    }
                }

                return builder.setColorAngle(angle ?: 0f).setColorType(colorType).setColorList(colorList).build()
            }
        }
        return createSolidColorModel("#FFFFFF", "1")
    }

    /**
     * Unlike createColorModel, this ignores the type field, so any model it returns is NORMAL. A
     * null colors list gives null rather than white, and an empty list still builds a model with
     * no color items.
     */
    fun createGradientModel(appData: AppData?): AMSColorModel? {
        appData?.let { data ->
            val colorList = ArrayList<AMSColorItem>()
            val colors = data.colors

            if (colors != null) {
                val locations = data.locations
                val angle: Float? = data.angle?.toFloat()

                var colorType = AMSViewUtils.ColorType.NORMAL
                val builder = AMSColorModel.Builder

                colors.forEachIndexed { value, colorRef ->
                    val colorItem = AMSColorItem()
                    colorItem.hex = colorRef.hex
                    colorItem.alpha = colorRef.alpha

                    if (locations != null) {
                        try {
                            if (locations.size > value) {
                                colorItem.location = locations[value]
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    colorList.add(colorItem)
                }

                return builder.setColorAngle(angle ?: 0f).setColorType(colorType).setColorList(colorList).build()
            }
        }
        return null
    }

    /**
     * Same as createGradientModel for AppDataHeader. Callers such as applyTheme and
     * getButtonTextColorModel get null back when colors is null.
     */
    fun createHeaderGradientModel(header: AppDataHeader?): AMSColorModel? {
        header?.let { data ->
            val colorList = ArrayList<AMSColorItem>()
            val colors = data.colors

            if (colors != null) {
                val locations = data.locations
                val angle: Float? = data.angle?.toFloat()

                var colorType = AMSViewUtils.ColorType.NORMAL
                val builder = AMSColorModel.Builder

                colors.forEachIndexed { value, colorRef ->
                    val colorItem = AMSColorItem()
                    colorItem.hex = colorRef.hex
                    colorItem.alpha = colorRef.alpha

                    if (locations != null) {
                        try {
                            if (locations.size > value) {
                                colorItem.location = locations[value]
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    colorList.add(colorItem)
                }

                return builder.setColorAngle(angle ?: 0f).setColorType(colorType).setColorList(colorList).build()
            }
        }
        return null
    }

    /**
     * Builds a one-item NORMAL model with angle 0. A hex without a leading # is replaced with
     * #a1a1a1 rather than repaired. alpha must parse as a Float, or toFloat throws
     * NumberFormatException; every call in this object passes "1".
     */
    fun createSolidColorModel(hexCode: String, alpha: String): AMSColorModel {
        val colorHex = if (hexCode.startsWith("#")) hexCode else "#a1a1a1"

        var formattedHex = colorHex

        // Expand short "#rgb" codes to "#rrggbb"
        if (formattedHex.length == 4) {
            // Example: "#1aF" becomes "#11aaFF". A four-character value that is not hex, such as
            // "#xyz", does not match and is kept as is.
            val regex: Pattern = Pattern.compile("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])")
            val matcher: Matcher = regex.matcher(formattedHex)
            formattedHex = matcher.replaceAll("#\$1\$1\$2\$2\$3\$3")
        }

        val colorList = ArrayList<AMSColorItem>()
        val colorType = AMSViewUtils.ColorType.NORMAL
        val builder = AMSColorModel.Builder

        val colorItem = AMSColorItem()
        colorItem.hex = formattedHex
        colorItem.alpha = alpha.toFloat()

        try {
            colorItem.location = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        colorList.add(colorItem)
        return builder.setColorAngle(0f).setColorType(colorType).setColorList(colorList).build()
    }

    // Getters
    fun getHeaderBackgroundColor(): AMSColorModel {
        // Tries header_background_color_object, then header_primary_color_object, and caches
        // either gradient in headerBackgroundModel. A plain header_primary_color, or nothing at
        // all, gives a solid model that is rebuilt on every call. An exception, or a null
        // defaultData, falls through to the cached model or white.
        defaultData?.let { data ->
            try {
                if (headerBackgroundModel == null) {
                    when {
                        data.theme?.base_style?.header_background_color_object?.app_data != null -> {
                            headerBackgroundModel = createHeaderColorModel(data.theme?.base_style?.header_background_color_object?.app_data)
                            return headerBackgroundModel!!
                        }
                        data.theme?.base_style?.header_primary_color_object?.app_data != null -> {
                            headerBackgroundModel = createHeaderColorModel(data.theme?.base_style?.header_primary_color_object?.app_data)
                            return headerBackgroundModel!!
                        }
                        data.theme?.base_style?.header_primary_color != null -> {
                            return createSolidColorModel(data.theme?.base_style?.header_primary_color ?: "#FFFFFF", "1")
                        }
                        else -> return createSolidColorModel("#FFFFFF", "1")
                    }
                }
                // Reached only when the cache was already set before this call.
                return headerBackgroundModel!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return headerBackgroundModel ?: createSolidColorModel("#FFFFFF", "1")
    }

    /**
     * Reads the bottom menu style. The gradient object is used only when its colors list is
     * non-empty; otherwise bottom_menu_bg_colour is used as a solid color. Either result is
     * cached, while the white fallback is not. Without a bottom_menu_style, the method returns the
     * cached model or white.
     */
    fun getBottomMenuBackgroundColor(): AMSColorModel {
        defaultData?.let { data ->
            val theme = data.theme
            val settings = theme?.app_settings
            val menu = settings?.app_bottom_menu
            val menu1 = menu?.bottom_menu_style

            menu1?.let { menuStyle ->
                try {
                    if (bottomMenuBackgroundModel == null) {
                        // Check if color object exists
                        menuStyle.bottom_menu_bg_colour_object?.let { colorObject ->
                            colorObject.app_data?.let { appData ->
                                if (!appData.colors.isNullOrEmpty()) {
                                    bottomMenuBackgroundModel = createColorModel(appData)
                                    return bottomMenuBackgroundModel!!
                                }
                            }
                        }

                        // Use default color if not in color object
                        menuStyle.bottom_menu_bg_colour?.let { defaultColor ->
                            bottomMenuBackgroundModel = createSolidColorModel(defaultColor, "1")
                            return bottomMenuBackgroundModel!!
                        } ?: run {
                            return createSolidColorModel("#FFFFFF", "1")
                        }
                    } else {
                        return bottomMenuBackgroundModel!!
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return bottomMenuBackgroundModel ?: createSolidColorModel("#FFFFFF", "1")
    }

    /**
     * The order is button_background_color_object, then button_color_object, each used only with a
     * non-empty colors list, then the plain button_color. The first hit is cached. When none of
     * them is set, white is returned without caching.
     */
    fun getButtonBackgroundColorModel(): AMSColorModel {
        defaultData?.let { data ->
            if (buttonBackgroundModel == null) {
                data.theme?.base_style?.button_background_color_object?.app_data?.let { appData ->
                    if (appData.colors?.isNotEmpty() == true) {
                        buttonBackgroundModel = createHeaderColorModel(appData)
                        return buttonBackgroundModel!!
                    }
                }
                data.theme?.base_style?.button_color_object?.app_data?.let { appData ->
                    if (appData.colors?.isNotEmpty() == true) {
                        buttonBackgroundModel = createHeaderColorModel(appData)
                        return buttonBackgroundModel!!
                    }
                }
                // A missing theme, base_style or button_color falls back to white.
                if (data.theme?.base_style?.button_color != null) {
                    buttonBackgroundModel = createSolidColorModel(data.theme?.base_style?.button_color ?: "#FFFFFF", "1")
                    return buttonBackgroundModel!!
                } else {
                    return createSolidColorModel("#FFFFFF", "1")
                }
            } else {
                return buttonBackgroundModel!!
            }
        }
        return buttonBackgroundModel ?: createSolidColorModel("#FFFFFF", "1")
    }

    /**
     * A non-empty button_text_color_object gives a gradient model. Otherwise a non-empty
     * button_text_color gives a solid model, which is cached and then returned by the last line.
     * An empty or missing string gives black without caching.
     */
    fun getButtonTextColorModel(): AMSColorModel {
        defaultData?.let { data ->
            if (buttonTextColorModel == null) {
                data.theme?.base_style?.button_text_color_object?.app_data?.let { appData ->
                    if (appData.colors?.isNotEmpty() == true) {
                        buttonTextColorModel = createHeaderGradientModel(appData)
                        return buttonTextColorModel ?: createSolidColorModel("#000000", "1")
                    }
                }
                val colorString = data.theme?.base_style?.button_text_color
                if (colorString.isNullOrEmpty()) {
                    return createSolidColorModel("#000000", "1")
                }
                buttonTextColorModel = createSolidColorModel(colorString, "1")
            } else {
                return buttonTextColorModel!!
            }
        }
        return buttonTextColorModel ?: createSolidColorModel("#000000", "1")
    }

    /**
     * Returns a hex string, not a model. It uses the first color of the selected-icon object when
     * that object has any colors, else bottom_menu_selected_item_colour, with black for empty or
     * missing values. A null hex on the first color makes !! throw, and the catch turns that into
     * black.
     */
    fun getBottomMenuSelectedIconColor(): String {
        try {
            defaultData?.let { data ->
                val bottomMenuStyle = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style

                bottomMenuStyle?.let { style ->
                    // Check color object first
                    style.bottom_menu_selected_icon_colour_object?.let { colorObject ->
                        val colors = colorObject.app_data?.colors
                        if (!colors.isNullOrEmpty()) {
                            return colors[0].hex!!
                        }
                    }

                    return style.bottom_menu_selected_item_colour?.ifEmpty { "#000000" } ?: "#000000"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "#000000"
    }

    /**
     * Same lookup as the selected icon color, but with the selected-text object. Both fall back to
     * bottom_menu_selected_item_colour, so they differ only when their color objects differ.
     */
    fun getBottomMenuSelectedTextColor(): String {
        try {
            defaultData?.let { data ->
                val bottomMenuStyle = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style

                bottomMenuStyle?.let { style ->
                    // Check color object first
                    style.bottom_menu_selected_text_colour_object?.let { colorObject ->
                        val colors = colorObject.app_data?.colors
                        if (!colors.isNullOrEmpty()) {
                            return colors[0].hex!!
                        }
                    }

                    return style.bottom_menu_selected_item_colour?.ifEmpty { "#000000" } ?: "#000000"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "#000000"
    }

    /**
     * An empty hex on the first object color becomes black here, while getBottomMenuTextColor
     * returns it unchanged. The fallback, bottom_menu_icon_and_text_colour, is shared with that
     * getter.
     */
    fun getBottomMenuIconColor(): String {
        try {
            defaultData?.let { data ->
                val bottomMenuStyle = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style

                bottomMenuStyle?.let { style ->
                    // Check color object first
                    style.bottom_menu_icon_colour_object?.let { colorObject ->
                        val colors = colorObject.app_data?.colors
                        if (!colors.isNullOrEmpty()) {
                            return colors[0].hex!!.ifEmpty { "#000000" }
                        }
                    }

                    return style.bottom_menu_icon_and_text_colour?.ifEmpty { "#000000" } ?: "#000000"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "#000000"
    }

    /**
     * Mirrors getBottomMenuIconColor using the text color object. An empty hex on its first color
     * is returned as an empty string.
     */
    fun getBottomMenuTextColor(): String {
        try {
            defaultData?.let { data ->
                val bottomMenuStyle = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style

                bottomMenuStyle?.let { style ->
                    // Check color object first
                    style.bottom_menu_text_colour_object?.let { colorObject ->
                        val colors = colorObject.app_data?.colors
                        if (!colors.isNullOrEmpty()) {
                            return colors[0].hex!!
                        }
                    }

                    return style.bottom_menu_icon_and_text_colour?.ifEmpty { "#000000" } ?: "#000000"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "#000000"
    }

    /**
     * Returns "-1" instead of a color when no border color is configured, when the value is empty,
     * or when the lookup throws. Unlike the other bottom menu getters, a null hex on the first
     * color also maps to "-1" without an exception.
     */
    fun getBottomMenuBorderColor(): String {
        try {
            defaultData?.let { data ->
                val bottomMenuStyle = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style

                bottomMenuStyle?.let { style ->
                    // Check color object first
                    style.bottom_menu_border_colour_object?.let { colorObject ->
                        val colors = colorObject.app_data?.colors
                        if (!colors.isNullOrEmpty()) {
                            return colors[0]?.hex ?: "-1"
                        }
                    }

                    // Use default color if not in color object
                    return style.bottom_menu_border_colour?.ifEmpty { "-1" } ?: "-1"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "-1"
    }

    /**
     * Returns the alpha of the first border object color, or 1 when the object, its colors or the
     * alpha are missing. Only the object is read, so a border taken from the plain
     * bottom_menu_border_colour gets alpha 1.
     */
    fun getBottomMenuBorderAlpha(): Float {
        try {
            defaultData?.let { data ->
                val bottomMenuStyle = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style

                bottomMenuStyle?.let { style ->
                    style.bottom_menu_border_colour_object?.app_data?.colors?.let { colors ->
                        if (colors.isNotEmpty()) {
                            return colors[0]?.alpha ?: 1f
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 1f
    }

    // Theme mode management
    fun setColorMode(mode: AMSColorUtils.ColorMode, context: Context) {
        // The requested mode, including DEFAULT, is saved under api_theme, so loadColorMode can
        // follow the system again on a later load. Only the in-memory colorMode is resolved to
        // LIGHT or DARK.
        colorMode = mode

        val modeStr = mode.statusString

        val editor: SharedPreferences.Editor =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        editor.putString("api_theme", modeStr)
        editor.apply()

        // Follow the system night mode
        if (mode == AMSColorUtils.ColorMode.DEFAULT) {
            // Example: with the system in night mode, DEFAULT resolves to DARK. Any other night
            // flag, including undefined, gives LIGHT.
            val nightModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            colorMode = when (nightModeFlags) {
                Configuration.UI_MODE_NIGHT_YES -> AMSColorUtils.ColorMode.DARK
                else -> AMSColorUtils.ColorMode.LIGHT
            }
        }

        AMSColorUtils.updateColorMode(colorMode)
    }

    /**
     * Reads the api_theme value written by setColorMode. "0" or LIGHT's statusString give LIGHT,
     * DARK's give DARK, and DEFAULT's follows the system night flag. Any other value, including an
     * empty one, keeps the current colorMode, which starts as LIGHT. The result is both stored and
     * returned, and only the caller pushes it to AMSColorUtils.
     */
    fun loadColorMode(context: Context): AMSColorUtils.ColorMode {
        val colorModeString = context.getString("CMS_SHARED_PREFERENCES", "api_theme", "", 0)

        colorMode = if (colorModeString == "0") {
            AMSColorUtils.ColorMode.LIGHT
        } else if (AMSColorUtils.ColorMode.LIGHT.statusString == colorModeString) {
            AMSColorUtils.ColorMode.LIGHT
        } else if (AMSColorUtils.ColorMode.DARK.statusString == colorModeString) {
            AMSColorUtils.ColorMode.DARK
        } else if (AMSColorUtils.ColorMode.DEFAULT.statusString == colorModeString) {
            val nightModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            when (nightModeFlags) {
                Configuration.UI_MODE_NIGHT_YES -> AMSColorUtils.ColorMode.DARK
                else -> AMSColorUtils.ColorMode.LIGHT
            }
        } else {
            colorMode
        }

        return colorMode
    }

    /**
     * True only when the resolved mode is DARK.
     */
    fun isDarkMode(): Boolean = colorMode == AMSColorUtils.ColorMode.DARK

    // Offline mode management
    fun isOfflineModeEnabled(context: Context): Boolean {
        // An empty value counts as on, so offline mode stays enabled until setOfflineMode stores
        // "false".
        val mode = context.getString("CMS_SHARED_PREFERENCES", "offline_mode", "", 0)
        return mode == "true" || mode == ""
    }

    fun setOfflineMode(context: Context, status: Boolean) {
        // Turning it on still depends on enable_offline_mode being 1 in the current defaultData.
        // With no data loaded, the flag stays false.
        offlineModeEnabled = if (status) {
            defaultData?.theme?.app_settings?.general_settings?.enable_offline_mode == 1
        } else {
            false
        }

        AMSColorUtils.setOfflineModeEnabled(offlineModeEnabled)

        // The user's choice is saved even when the theme does not allow offline mode, so a later
        // applyTheme with enable_offline_mode 1 turns it on.
        val mode = status.toString()
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        editor.putString("offline_mode", mode)
        editor.apply()
    }
}
