/*
 * Keeps the theme's icons, header style flags and button shape as process-wide mutable state in
 * one object. Setters store what they are given and getters or the @JvmField properties hand the
 * same references back, so every screen sees whatever was set last. A screen that reads an icon
 * before its setter has run gets the default AMSIconModel() instance. setIcon is the step that
 * turns an AMSIconModel into an image, through Glide or a bundled drawable. None of the fields are
 * synchronized.
 */
package com.obvomex.baselibrary.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.model.AMSIconModel

/**
 * The store's theme icons (header, listing, profile and settings), the header icon style and the
 * button shape, set by the app from the theme (ApiData.setImageResources). An icon whose URL is
 * empty is shown with the bundled drawable of the screen.
 */
object AMSIconUtils {

    /** Theme name of the button shape: "round", "midround" (the default) or "square". */
    @JvmField
    var buttonShape: String = "midround"

    /** True when every header icon is flat black, so the title bar tints them. */
    @JvmField
    var headerIconBlack: Boolean = true

    /**
     * Colour model of the header separator. It is null until setHeaderSeparatorColorObject stores
     * one, and readers have to handle null.
     */
    @JvmField
    var headerSeparatorColorObject: AMSColorModel? = null

    /**
     * Hamburger icon kept as a bare URL string rather than an AMSIconModel, so it cannot be passed
     * to setIcon directly. It is null until set.
     */
    @JvmField
    var headerHamburgerIconUrl: String? = null

    /**
     * Any string is accepted here. Case and unknown names are only resolved when getButtonShape
     * reads the value, where anything other than the round or square aliases becomes the 8 dp
     * corner shape.
     */
    fun setButtonShape(shape: String) {
        buttonShape = shape
    }

    /** The Compose shape of themed buttons. */
    fun getButtonShape(): Shape = when (buttonShape.lowercase()) {
        "round", "rounded", "pill" -> RoundedCornerShape(50)
        "square", "sharp", "rectangle", "flat" -> RectangleShape
        else -> RoundedCornerShape(8.dp)
    }

    /**
     * Nothing here inspects the header icons. The flag is whatever the caller passes, with true as
     * the default, so whoever replaces the header icons must keep it in step.
     */
    fun setHeaderIconBlack(black: Boolean) {
        headerIconBlack = black
    }

    /**
     * Stores the reference as given, and passing null clears it.
     */
    fun setHeaderSeparatorColorObject(model: AMSColorModel?) {
        headerSeparatorColorObject = model
    }

    /**
     * Plain assignment with no URL check, so an empty string is stored as it is.
     */
    fun setHeaderHamburgerIconUrl(url: String?) {
        headerHamburgerIconUrl = url
    }

    /** Shows [icon]'s image, or [placeholder] while it loads, on failure or when it has no URL. */
    fun setIcon(imageView: ImageView, icon: AMSIconModel, @DrawableRes placeholder: Int) {
        // Only an empty string takes this branch. A URL made only of spaces is not empty and goes
        // to Glide, which shows the placeholder again if the load fails.
        if (icon.iconUrl.isEmpty()) {
            imageView.setImageResource(placeholder)
            // Returning here keeps Glide from being asked to load an empty URL.
            return
        }
        // The same drawable serves as the placeholder while loading and as the error image, so the
        // view shows the bundled icon until the remote one arrives, or for good if the load fails.
        Glide.with(imageView.context)
            .load(icon.iconUrl)
            .placeholder(placeholder)
            .error(placeholder)
            .into(imageView)
    }

    /** Shows a bundled drawable. */
    fun setIcon(imageView: ImageView, @DrawableRes resource: Int) {
        // Sets the drawable directly, with no Glide request for this view.
        imageView.setImageResource(resource)
    }

    // Header icons
    @JvmField
    var headerBackIcon: AMSIconModel = AMSIconModel()

    /**
     * Returns the instance the setter stored, not a copy.
     */
    fun getHeaderBackIcon(): AMSIconModel = headerBackIcon

    /**
     * Replaces the icon for later reads only. Views already drawn keep their old image until they
     * call setIcon again.
     */
    fun setHeaderBackIcon(icon: AMSIconModel) {
        headerBackIcon = icon
    }

    @JvmField
    var headerSearchIcon: AMSIconModel = AMSIconModel()

    /**
     * Reading this getter and reading headerSearchIcon directly give the same result.
     */
    fun getHeaderSearchIcon(): AMSIconModel = headerSearchIcon

    fun setHeaderSearchIcon(icon: AMSIconModel) {
        headerSearchIcon = icon
    }

    @JvmField
    var headerShareIcon: AMSIconModel = AMSIconModel()

    fun getHeaderShareIcon(): AMSIconModel = headerShareIcon

    fun setHeaderShareIcon(icon: AMSIconModel) {
        headerShareIcon = icon
    }

    @JvmField
    var headerWishlistIcon: AMSIconModel = AMSIconModel()

    fun getHeaderWishlistIcon(): AMSIconModel = headerWishlistIcon

    fun setHeaderWishlistIcon(icon: AMSIconModel) {
        headerWishlistIcon = icon
    }

    @JvmField
    var headerBookmarkIcon: AMSIconModel = AMSIconModel()

    fun getHeaderBookmarkIcon(): AMSIconModel = headerBookmarkIcon

    fun setHeaderBookmarkIcon(icon: AMSIconModel) {
        headerBookmarkIcon = icon
    }

    @JvmField
    var headerCartIcon: AMSIconModel = AMSIconModel()

    fun getHeaderCartIcon(): AMSIconModel = headerCartIcon

    fun setHeaderCartIcon(icon: AMSIconModel) {
        headerCartIcon = icon
    }

    @JvmField
    var headerProfileIcon: AMSIconModel = AMSIconModel()

    fun getHeaderProfileIcon(): AMSIconModel = headerProfileIcon

    fun setHeaderProfileIcon(icon: AMSIconModel) {
        headerProfileIcon = icon
    }

    // Listing icons
    @JvmField
    var listingSortIcon: AMSIconModel = AMSIconModel()

    /**
     * Listing icons follow the same pattern as the header icons: one field, one getter, one
     * setter, and no validation.
     */
    fun getListingSortIcon(): AMSIconModel = listingSortIcon

    fun setListingSortIcon(icon: AMSIconModel) {
        listingSortIcon = icon
    }

    @JvmField
    var listingFilterIcon: AMSIconModel = AMSIconModel()

    fun getListingFilterIcon(): AMSIconModel = listingFilterIcon

    fun setListingFilterIcon(icon: AMSIconModel) {
        listingFilterIcon = icon
    }

    @JvmField
    var listingListViewIcon: AMSIconModel = AMSIconModel()

    fun getListingListViewIcon(): AMSIconModel = listingListViewIcon

    fun setListingListViewIcon(icon: AMSIconModel) {
        listingListViewIcon = icon
    }

    @JvmField
    var listingGridViewIcon: AMSIconModel = AMSIconModel()

    fun getListingGridViewIcon(): AMSIconModel = listingGridViewIcon

    fun setListingGridViewIcon(icon: AMSIconModel) {
        listingGridViewIcon = icon
    }

    // Profile icons
    @JvmField
    var profileRewardIcon: AMSIconModel = AMSIconModel()

    /**
     * Profile icons accept only non-null models. To fall back to the bundled drawable, store a
     * model whose iconUrl is empty, and setIcon will then show the placeholder.
     */
    fun getProfileRewardIcon(): AMSIconModel = profileRewardIcon

    fun setProfileRewardIcon(icon: AMSIconModel) {
        profileRewardIcon = icon
    }

    @JvmField
    var profileBookmarkIcon: AMSIconModel = AMSIconModel()

    fun getProfileBookmarkIcon(): AMSIconModel = profileBookmarkIcon

    fun setProfileBookmarkIcon(icon: AMSIconModel) {
        profileBookmarkIcon = icon
    }

    @JvmField
    var profileWishlistIcon: AMSIconModel = AMSIconModel()

    fun getProfileWishlistIcon(): AMSIconModel = profileWishlistIcon

    fun setProfileWishlistIcon(icon: AMSIconModel) {
        profileWishlistIcon = icon
    }

    @JvmField
    var profileOrderHistoryIcon: AMSIconModel = AMSIconModel()

    fun getProfileOrderHistoryIcon(): AMSIconModel = profileOrderHistoryIcon

    fun setProfileOrderHistoryIcon(icon: AMSIconModel) {
        profileOrderHistoryIcon = icon
    }

    @JvmField
    var profileSavedAddressIcon: AMSIconModel = AMSIconModel()

    fun getProfileSavedAddressIcon(): AMSIconModel = profileSavedAddressIcon

    fun setProfileSavedAddressIcon(icon: AMSIconModel) {
        profileSavedAddressIcon = icon
    }

    @JvmField
    var profileChangePasswordIcon: AMSIconModel = AMSIconModel()

    fun getProfileChangePasswordIcon(): AMSIconModel = profileChangePasswordIcon

    fun setProfileChangePasswordIcon(icon: AMSIconModel) {
        profileChangePasswordIcon = icon
    }

    @JvmField
    var profileChatIcon: AMSIconModel = AMSIconModel()

    fun getProfileChatIcon(): AMSIconModel = profileChatIcon

    fun setProfileChatIcon(icon: AMSIconModel) {
        profileChatIcon = icon
    }

    @JvmField
    var profileSettingsIcon: AMSIconModel = AMSIconModel()

    fun getProfileSettingsIcon(): AMSIconModel = profileSettingsIcon

    fun setProfileSettingsIcon(icon: AMSIconModel) {
        profileSettingsIcon = icon
    }

    @JvmField
    var profileLogoutIcon: AMSIconModel = AMSIconModel()

    fun getProfileLogoutIcon(): AMSIconModel = profileLogoutIcon

    fun setProfileLogoutIcon(icon: AMSIconModel) {
        profileLogoutIcon = icon
    }

    @JvmField
    var profileDeleteAccountIcon: AMSIconModel = AMSIconModel()

    fun getProfileDeleteAccountIcon(): AMSIconModel = profileDeleteAccountIcon

    fun setProfileDeleteAccountIcon(icon: AMSIconModel) {
        profileDeleteAccountIcon = icon
    }

    // Setting icons
    @JvmField
    var settingPushNotificationsIcon: AMSIconModel = AMSIconModel()

    /**
     * Setting icons work like the others. Storing a new model does not touch any view, so a screen
     * already showing the old icon must call setIcon again to pick it up.
     */
    fun getSettingPushNotificationsIcon(): AMSIconModel = settingPushNotificationsIcon

    fun setSettingPushNotificationsIcon(icon: AMSIconModel) {
        settingPushNotificationsIcon = icon
    }

    @JvmField
    var settingNotificationIcon: AMSIconModel = AMSIconModel()

    fun getSettingNotificationIcon(): AMSIconModel = settingNotificationIcon

    fun setSettingNotificationIcon(icon: AMSIconModel) {
        settingNotificationIcon = icon
    }

    @JvmField
    var settingSiteIcon: AMSIconModel = AMSIconModel()

    fun getSettingSiteIcon(): AMSIconModel = settingSiteIcon

    fun setSettingSiteIcon(icon: AMSIconModel) {
        settingSiteIcon = icon
    }

    @JvmField
    var settingCurrencyIcon: AMSIconModel = AMSIconModel()

    fun getSettingCurrencyIcon(): AMSIconModel = settingCurrencyIcon

    fun setSettingCurrencyIcon(icon: AMSIconModel) {
        settingCurrencyIcon = icon
    }

    @JvmField
    var settingLanguageIcon: AMSIconModel = AMSIconModel()

    fun getSettingLanguageIcon(): AMSIconModel = settingLanguageIcon

    fun setSettingLanguageIcon(icon: AMSIconModel) {
        settingLanguageIcon = icon
    }

    @JvmField
    var settingTermsAndConditionsIcon: AMSIconModel = AMSIconModel()

    fun getSettingTermsAndConditionsIcon(): AMSIconModel = settingTermsAndConditionsIcon

    fun setSettingTermsAndConditionsIcon(icon: AMSIconModel) {
        settingTermsAndConditionsIcon = icon
    }

    @JvmField
    var settingChatIcon: AMSIconModel = AMSIconModel()

    fun getSettingChatIcon(): AMSIconModel = settingChatIcon

    fun setSettingChatIcon(icon: AMSIconModel) {
        settingChatIcon = icon
    }

    @JvmField
    var settingAppearanceIcon: AMSIconModel = AMSIconModel()

    fun getSettingAppearanceIcon(): AMSIconModel = settingAppearanceIcon

    fun setSettingAppearanceIcon(icon: AMSIconModel) {
        settingAppearanceIcon = icon
    }

    @JvmField
    var settingOfflineIcon: AMSIconModel = AMSIconModel()

    fun getSettingOfflineIcon(): AMSIconModel = settingOfflineIcon

    /**
     * Plain assignment, like every setter in this object.
     */
    fun setSettingOfflineIcon(icon: AMSIconModel) {
        settingOfflineIcon = icon
    }
}
