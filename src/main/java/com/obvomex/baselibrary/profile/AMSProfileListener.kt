/*
 * Declares the callbacks a profile screen hands off for navigation, editing, logout and account
 * deletion; logout and deletion receive a success lambda from the caller.
 */
package com.obvomex.baselibrary.profile

import com.obvomex.baselibrary.titlebar.AMSTitleBar

interface AMSProfileListener {
    fun openLoginScreen()
    fun openBookmark()
    fun openWishlistScreen()
    fun openOrdersScreen()
    fun openAddressScreen()
    fun openChatScreen()
    fun openSettingsScreen()
    fun openChangePasswordScreen()
    fun editProfile()
    fun logout(onLogoutSuccess : () -> Unit)
    fun deleteAccount(onDeleteSuccess : () -> Unit)
    /**
     * Passes which left title-bar button type was tapped.
     */
    fun onTitleBarLeftButtonClick(buttonType: AMSTitleBar.LeftButtonType)
}
