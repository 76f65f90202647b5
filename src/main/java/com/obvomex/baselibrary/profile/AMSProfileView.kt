/*
 * Builds the account screen from plain Android views: a fixed title bar above a scrolling column
 * that holds the user's name and a list of tappable rows. initView sets up the fixed layout in
 * each constructor. createProfileView then fills in the title, colours and rows, and it can be
 * called again because it clears the rows first. Row taps and the title bar's left button go to
 * the listener given to setListener. The logout and delete-account rows hand the listener a
 * callback that rebuilds the screen for a guest.
 */
package com.obvomex.baselibrary.profile

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/**
 * The account screen: a title bar, the user's name and one row per account action (bookmarks,
 * wishlist, orders, addresses, chat, settings, password, profile, logout, delete account), or a
 * login row for a guest. Each row calls the matching [AMSProfileListener] method.
 */
class AMSProfileView : LinearLayout {

    private val titleBar: AMSTitleBar = AMSTitleBar(context, null)
    /**
     * Holds only the action rows and their dividers. It is emptied on each build, while the name
     * text stays in place.
     */
    private val rows = LinearLayout(context)
    private val userNameText = TextView(context)
    private var listener: AMSProfileListener? = null
    /**
     * The title and left button are kept so that showGuest can rebuild the screen with the same
     * title bar.
     */
    private var titleHeading = ""
    private var leftButton = AMSTitleBar.LeftButtonType.NONE
    private var userName: String? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        // The title bar is added first and stays fixed at the top; only the body below it scrolls.
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val scroll = ScrollView(context)
        val body = LinearLayout(context)
        body.orientation = VERTICAL
        val pad = AMSViewHelper.dp(context, 16)
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        userNameText.setPadding(pad, pad, pad, pad)
        body.addView(userNameText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        rows.orientation = VERTICAL
        body.addView(rows, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        scroll.addView(body)
        // A height of 0 with weight 1 gives the scroll view all the height left under the title
        // bar.
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                // The listener is read at click time, so one set after initView still receives
                // title bar clicks.
                listener?.onTitleBarLeftButtonClick(leftButton)
            }
        })
    }

    fun setListener(listener: AMSProfileListener) {
        this.listener = listener
    }

    /** Builds the screen for a logged-in user ([isLoggedIn]) named [userName], or for a guest. */
    fun createProfileView(
        titleHeading: String,
        leftButton: AMSTitleBar.LeftButtonType,
        isLoggedIn: Boolean,
        userName: String?
    ) {
        this.titleHeading = titleHeading
        this.leftButton = leftButton
        this.userName = userName
        titleBar.setLeftButton(leftButton)
        titleBar.setTitleBarHeading(titleHeading)
        setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        userNameText.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        AMSViewHelper.applyHeadingFont(userNameText)
        userNameText.text = userName ?: ""
        // The name shows only for a logged-in user with a non-empty name. Otherwise the view is
        // gone, so no empty padded space remains.
        userNameText.visibility = if (isLoggedIn && !userName.isNullOrEmpty()) View.VISIBLE else View.GONE

        // Clearing first makes a repeated call replace the rows instead of appending to them.
        rows.removeAllViews()
        // Each row captures the listener as it is now, so setListener must be called before this
        // method for the rows to do anything.
        val l = listener
        // A guest gets login, bookmarks, wishlist, chat and settings. A logged-in user gets
        // bookmarks, wishlist, orders, addresses, chat, settings, change password, edit profile,
        // logout and delete account.
        if (!isLoggedIn) addRow(R.string.ams_profile_login) { l?.openLoginScreen() }
        addRow(R.string.ams_profile_bookmarks) { l?.openBookmark() }
        addRow(R.string.ams_profile_wishlist) { l?.openWishlistScreen() }
        if (isLoggedIn) {
            addRow(R.string.ams_profile_orders) { l?.openOrdersScreen() }
            addRow(R.string.ams_profile_addresses) { l?.openAddressScreen() }
        }
        addRow(R.string.ams_profile_chat) { l?.openChatScreen() }
        addRow(R.string.ams_profile_settings) { l?.openSettingsScreen() }
        if (isLoggedIn) {
            addRow(R.string.ams_profile_change_password) { l?.openChangePasswordScreen() }
            addRow(R.string.ams_profile_edit_profile) { l?.editProfile() }
            // The listener gets a callback to run once logout succeeds; the view does not switch
            // to the guest screen by itself.
            addRow(R.string.ams_profile_logout) { l?.logout { showGuest() } }
            addRow(R.string.ams_profile_delete_account) { l?.deleteAccount { showGuest() } }
        }
    }

    /** Once logout or account deletion has succeeded, the screen turns into the guest one. */
    private fun showGuest() {
        // Posting puts the rebuild on the view's message queue, so the rows are not removed while
        // a click on one of them is still being handled. Passing false and null hides the name and
        // builds the guest rows under the same title bar.
        post { createProfileView(titleHeading, leftButton, false, null) }
    }

    private fun addRow(label: Int, action: () -> Unit) {
        val row = TextView(context)
        val pad = AMSViewHelper.dp(context, 16)
        row.setPadding(pad, pad, pad, pad)
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        row.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        AMSViewHelper.applyParagraphFont(row)
        AMSViewHelper.setTranslatedText(row, context.getString(label))
        row.isClickable = true
        row.setOnClickListener { action() }
        rows.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val divider = View(context)
        divider.setBackgroundColor(AMSThemeColorUtils.getDefaultSepColor().toArgb())
        // Every row, the last one included, is followed by a 1dp divider in the theme separator
        // colour.
        rows.addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, AMSViewHelper.dp(context, 1)))
    }
}
