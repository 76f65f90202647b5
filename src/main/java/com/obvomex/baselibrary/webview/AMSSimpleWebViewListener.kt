package com.obvomex.baselibrary.webview

/** Events of an [AMSSimpleWebView]. */
interface AMSSimpleWebViewListener {
    /** The title bar's back button was pressed. */
    fun onBackPressClicked()
}
