package com.obvomex.baselibrary.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the language view reports to its host. */
interface AMSLanguageListener {
    /**
     * A language other than the current one was tapped. The host asks the user to confirm, then
     * calls [onLanguageChangeConfirm] (the view keeps the new language marked) and/or
     * [onBottomSheetDismiss] (the view drops the pending mark unless the change was confirmed).
     */
    fun onLanguageSelected(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onBottomSheetDismiss: () -> Unit,
        onLanguageChangeConfirm: () -> Unit
    )

    /** The title bar's left button of the language screen was pressed. */
    fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType)
}
