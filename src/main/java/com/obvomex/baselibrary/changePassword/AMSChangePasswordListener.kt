package com.obvomex.baselibrary.changePassword

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the change-password view reports to its host. */
interface AMSChangePasswordListener {
    /** The form was filled in correctly: the new password is not empty and was typed twice alike. */
    fun onChangePassword(oldPassword: String, newPassword: String)

    /**
     * Called only when the view has a listener. Without one, the view presses back itself.
     */
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType)
}
