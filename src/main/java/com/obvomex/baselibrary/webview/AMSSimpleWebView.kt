/*
 * Builds a vertical page with the title bar first, then a WebView inside a SwipeRefreshLayout that
 * fills the remaining height. Back clicks go to whatever listener is set at click time. A pull or
 * an onSwipeRefresh call shows the spinner and reloads, and onPageFinished turns the spinner off.
 */
package com.obvomex.baselibrary.webview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.compose.ui.graphics.toArgb
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * A page such as the terms and conditions: a title bar with a back button over a WebView under
 * pull-to-refresh. The back button goes to the [AMSSimpleWebViewListener].
 */
class AMSSimpleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleBar = AMSTitleBar(context)
    private val swipeRefresh = SwipeRefreshLayout(context)
    private val webView = WebView(context)
    private var listener: AMSSimpleWebViewListener? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        titleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        // The listener is read on each click, so setListener can come after construction; until
        // then back clicks do nothing.
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                listener?.onBackPressClicked()
            }
        })
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Applies the shared settings (scripts, DOM storage, wide viewport) before any URL is
        // loaded.
        AMSWebView.configureWebView(webView)
        webView.webViewClient = object : WebViewClient() {
            // Also runs after a reload, so it ends the refresh indicator started by
            // onSwipeRefresh.
            override fun onPageFinished(view: WebView, url: String?) {
                swipeRefresh.isRefreshing = false
            }
        }
        swipeRefresh.addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        swipeRefresh.setOnRefreshListener { onSwipeRefresh() }
        // Zero height with weight 1 gives the web area all the height left under the title bar.
        addView(swipeRefresh, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /** The page's heading, one of the app's own texts (shown in the chosen language). */
    fun setTitleHeading(title: String) {
        titleBar.setTitleBarStaticHeading(title)
    }

    fun setListener(listener: AMSSimpleWebViewListener) {
        this.listener = listener
    }

    fun loadWebUrl(url: String) {
        webView.visibility = View.VISIBLE
        webView.loadUrl(url)
    }

    /** Pull-to-refresh: reloads the page. */
    fun onSwipeRefresh() {
        // Set here as well, so a direct call, not only a pull gesture, shows the indicator.
        swipeRefresh.isRefreshing = true
        webView.reload()
    }
}
