/*
 * Holds the theme's global style and turns its icon entries into what the screens draw. Each
 * get...Icon getter takes the DefaultData it is given and passes one ThemeIcon to icon. That
 * method builds the url through iconUrl, which joins the DefaultData storage fields and the icon
 * folder with the file name, and pairs it with the black flag. The hamburger getter alone returns
 * a bare url string or null instead of a model. No state is kept between calls: every url is
 * rebuilt from the DefaultData passed in, and the separator color is produced by ThemeColors from
 * the header separator color object.
 */
package app.fenteto.android.network.models.defaultData

import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.model.AMSIconModel
import theme.ThemeColors

/**
 * Global look of the app: header and button colors (a color object with colors wins over the
 * plain hex field), fonts, the button shape and the theme icons. Each icon names a file in the
 * store's icon folder; an icon the theme leaves out gives an empty url, so the screen draws its
 * built-in drawable.
 */
data class BaseStyle(
    val button_shape: String? = null,
    val button_color: String? = null,
    val button_text_color: String? = null,
    val header_primary_color: String? = null,
    val header_secondary_color: String? = null,
    val header_font_name: String? = null,
    val theme_heading_font_url: String? = null,
    val theme_paragraph_font_url: String? = null,
    val button_background_color_object: HeaderColorObject? = null,
    val button_color_object: HeaderColorObject? = null,
    val button_text_color_object: HeaderColorObject? = null,
    val header_background_color_object: HeaderColorObject? = null,
    val header_icon_color_object: HeaderColorObject? = null,
    val header_primary_color_object: HeaderColorObject? = null,
    val header_secondary_color_object: HeaderColorObject? = null,
    val header_text_color_object: HeaderColorObject? = null,
    val header_separator_color_object: HeaderColorObject? = null,
    val header_hamburger_icon: ThemeIcon? = null,
    val header_back_icon: ThemeIcon? = null,
    val header_search_icon: ThemeIcon? = null,
    val header_share_icon: ThemeIcon? = null,
    val header_wishlist_icon: ThemeIcon? = null,
    val header_bookmark_icon: ThemeIcon? = null,
    val header_cart_icon: ThemeIcon? = null,
    val header_profile_icon: ThemeIcon? = null,
    val listing_sort_icon: ThemeIcon? = null,
    val listing_filter_icon: ThemeIcon? = null,
    val listing_list_view_icon: ThemeIcon? = null,
    val listing_grid_view_icon: ThemeIcon? = null,
    val profile_reward_icon: ThemeIcon? = null,
    val profile_bookmark_icon: ThemeIcon? = null,
    val profile_wishlist_icon: ThemeIcon? = null,
    val profile_order_history_icon: ThemeIcon? = null,
    val profile_saved_address_icon: ThemeIcon? = null,
    val profile_change_password_icon: ThemeIcon? = null,
    val profile_chat_icon: ThemeIcon? = null,
    val profile_settings_icon: ThemeIcon? = null,
    val profile_logout_icon: ThemeIcon? = null,
    val profile_delete_account_icon: ThemeIcon? = null,
    val setting_push_notification_icon: ThemeIcon? = null,
    val setting_notification_icon: ThemeIcon? = null,
    val setting_site_icon: ThemeIcon? = null,
    val setting_currency_icon: ThemeIcon? = null,
    val setting_language_icon: ThemeIcon? = null,
    val setting_terms_and_conditions_icon: ThemeIcon? = null,
    val setting_chat_icon: ThemeIcon? = null,
    val setting_appearance_icon: ThemeIcon? = null,
    val setting_offline_icon: ThemeIcon? = null
) {

    /** True when every header icon the theme sets is black (or none is set). */
    fun areAllHeaderIconBlack(): Boolean = listOfNotNull(
        header_hamburger_icon, header_back_icon, header_search_icon, header_share_icon,
        header_wishlist_icon, header_bookmark_icon, header_cart_icon, header_profile_icon
    ).all { it.is_black == 1 }

    /** The line under the header; null when the theme sets no separator color. */
    fun getHeaderSeparatorColor(): AMSColorModel? =
        ThemeColors.createHeaderGradientModel(header_separator_color_object?.app_data)

    // Unlike the other getters this returns a plain string, not an AMSIconModel, and drops the
    // is_black flag. A null icon or an empty icon_name gives null, so the caller tests for null
    // rather than for an empty url. With aws_url "S", user_id 7, app_id "A", flaticon "F/" and
    // icon_name "menu.svg" it returns "S/7/A/F/menu.svg".
    fun getHeaderHamburgerIcon(data: DefaultData?): String? =
        header_hamburger_icon?.icon_name?.takeIf { it.isNotEmpty() }?.let { iconUrl(data, it) }

    // Header icons: each getter hands its field to icon, so an icon the theme leaves unset still
    // yields a model, with url "" and isBlack false.
    fun getHeaderBackIcon(data: DefaultData?) = icon(data, header_back_icon)
    fun getHeaderSearchIcon(data: DefaultData?) = icon(data, header_search_icon)
    fun getHeaderShareIcon(data: DefaultData?) = icon(data, header_share_icon)
    fun getHeaderWishlistIcon(data: DefaultData?) = icon(data, header_wishlist_icon)
    fun getHeaderBookmarkIcon(data: DefaultData?) = icon(data, header_bookmark_icon)
    fun getHeaderCartIcon(data: DefaultData?) = icon(data, header_cart_icon)
    fun getHeaderProfileIcon(data: DefaultData?) = icon(data, header_profile_icon)

    // Listing toolbar icons, built the same way. The DefaultData argument supplies only the
    // storage path. Passing null keeps the file name but leaves the aws_url, user_id, app_id and
    // folder segments empty, so "sort.svg" becomes "///sort.svg".
    fun getListingSortIcon(data: DefaultData?) = icon(data, listing_sort_icon)
    fun getListingFilterIcon(data: DefaultData?) = icon(data, listing_filter_icon)
    fun getListingListViewIcon(data: DefaultData?) = icon(data, listing_list_view_icon)
    fun getListingGridViewIcon(data: DefaultData?) = icon(data, listing_grid_view_icon)

    // Profile screen rows follow the same ThemeIcon rules, so a row whose icon the theme omits
    // gets an empty url rather than null.
    fun getProfileRewardIcon(data: DefaultData?) = icon(data, profile_reward_icon)
    fun getProfileBookmarkIcon(data: DefaultData?) = icon(data, profile_bookmark_icon)
    fun getProfileWishlistIcon(data: DefaultData?) = icon(data, profile_wishlist_icon)
    fun getProfileOrderHistoryIcon(data: DefaultData?) = icon(data, profile_order_history_icon)
    fun getProfileSavedAddressIcon(data: DefaultData?) = icon(data, profile_saved_address_icon)
    fun getProfileChangePasswordIcon(data: DefaultData?) = icon(data, profile_change_password_icon)
    fun getProfileChatIcon(data: DefaultData?) = icon(data, profile_chat_icon)
    fun getProfileSettingsIcon(data: DefaultData?) = icon(data, profile_settings_icon)
    fun getProfileLogoutIcon(data: DefaultData?) = icon(data, profile_logout_icon)
    fun getProfileDeleteAccountIcon(data: DefaultData?) = icon(data, profile_delete_account_icon)

    // Settings screen rows, resolved exactly like the profile ones through icon and iconUrl.
    fun getSettingPushNotificationIcon(data: DefaultData?) = icon(data, setting_push_notification_icon)
    fun getSettingNotificationIcon(data: DefaultData?) = icon(data, setting_notification_icon)
    fun getSettingSiteIcon(data: DefaultData?) = icon(data, setting_site_icon)
    fun getSettingCurrencyIcon(data: DefaultData?) = icon(data, setting_currency_icon)
    fun getSettingLanguageIcon(data: DefaultData?) = icon(data, setting_language_icon)
    fun getSettingTermsAndConditionsIcon(data: DefaultData?) = icon(data, setting_terms_and_conditions_icon)
    fun getSettingChatIcon(data: DefaultData?) = icon(data, setting_chat_icon)
    fun getSettingAppearanceIcon(data: DefaultData?) = icon(data, setting_appearance_icon)
    fun getSettingOfflineIcon(data: DefaultData?) = icon(data, setting_offline_icon)

    // isBlack is true only when is_black is exactly 1, so null, 0 or 2 all give false. The
    // isNullOrEmpty check comes first so that iconUrl, which takes a non-null name, is never
    // called for a missing name. A blank name such as " " is not empty and still produces a url
    // ending in that space.
    private fun icon(data: DefaultData?, icon: ThemeIcon?): AMSIconModel {
        val name = icon?.icon_name
        return AMSIconModel(
            iconUrl = if (name.isNullOrEmpty()) "" else iconUrl(data, name),
            isBlack = icon?.is_black == 1
        )
    }

    /** aws_url/user_id/app_id/<icon folder><name>, the path the profile chat icon also uses. */
    private fun iconUrl(data: DefaultData?, name: String): String =
        "${data?.aws_url.orEmpty()}/${data?.user_id ?: ""}/${data?.app_id.orEmpty()}/" +
            "${data?.aws_directory?.icons?.flaticon.orEmpty()}$name"
}
