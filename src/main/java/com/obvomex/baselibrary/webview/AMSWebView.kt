package com.obvomex.baselibrary.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.model.AMSWebViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A store page in a WebView under pull-to-refresh, with a progress bar while it loads. For a
 * logged-in user the store's WordPress login cookies ([setWordPress], [setCookieName] = the cookie
 * hash, the two cookie values and their expiry) are set before loading, so the page opens signed
 * in. [setConfig] turns pull-to-refresh off or hides the page's own header.
 */
class AMSWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val swipeRefresh = SwipeRefreshLayout(context)
    private val webView = WebView(context)
    private val progressBar = ProgressBar(context)

    private var isWordPress = false
    private var cookieName = ""
    private var cookieValue = ""
    private var cookieValue2 = ""
    private var expDate = 0L
    private var config = AMSWebViewModel()

    init {
        configureWebView(webView)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                // Compared as the string "0". The style is injected after each page finishes, so
                // the page header can show briefly.
                if (config.homeHeader == "0") {
                    view.evaluateJavascript(HIDE_HEADER_SCRIPT, null)
                }
            }
        }
        swipeRefresh.addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        swipeRefresh.setOnRefreshListener { onSwipeRefresh(swipeRefresh) }
        addView(swipeRefresh, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        progressBar.visibility = View.GONE
        // Added after the refresh layout, so the spinner draws on top of the page.
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
    }

    fun setWordPress(wordPress: Boolean) {
        isWordPress = wordPress
    }

    /** The WordPress cookie hash ("" when the user is not logged in). */
    fun setCookieName(name: String) {
        cookieName = name
    }

    /** Value of the wordpress_logged_in_ cookie. */
    fun setCookieValue(value: String) {
        cookieValue = value
    }

    /** Value of the wordpress_ (auth) cookie. */
    fun setCookieValue2(value: String) {
        cookieValue2 = value
    }

    /** Expiry of the cookies, in seconds since the epoch (0: session cookies). */
    fun setExpDate(date: Long) {
        expDate = date
    }

    fun setConfig(model: AMSWebViewModel) {
        config = model
        // A new config applies to the next page that finishes loading.
        swipeRefresh.isEnabled = model.swipeRefresh
    }

    /** Space above the page for the status bar, in pixels. */
    fun setStatusHeight(height: Float) {
        // Only the top padding changes.
        setPadding(paddingLeft, height.toInt(), paddingRight, paddingBottom)
    }

    /** Loads [url] (nothing for null or ""), with the login cookies when they were given. */
    fun loadWebUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        // Cookies must be in place before loadUrl so the first request carries them.
        setLoginCookies(url)
        webView.loadUrl(url)
    }

    /** Shows or hides the page (the view itself stays); faded in or out when [animate]. */
    fun setWebViewVisibility(visibility: Int, animate: Boolean) {
        // Cancelling stops a running fade-out's end action from hiding the page after it was shown
        // again; a cancelled animation does not run withEndAction.
        swipeRefresh.animate().cancel()
        if (!animate) {
            swipeRefresh.alpha = 1f
            swipeRefresh.visibility = visibility
            return
        }
        if (visibility == View.VISIBLE) {
            swipeRefresh.alpha = 0f
            swipeRefresh.visibility = View.VISIBLE
            swipeRefresh.animate().alpha(1f).setDuration(200).start()
        } else {
            swipeRefresh.animate().alpha(0f).setDuration(200).withEndAction {
                swipeRefresh.visibility = visibility
                // Alpha is reset so a later non-animated show is visible.
                swipeRefresh.alpha = 1f
            }.start()
        }
    }

    /** Pull-to-refresh: reloads the page; the indicator stops when it has loaded. */
    fun onSwipeRefresh(swipe: SwipeRefreshLayout) {
        swipe.isRefreshing = true
        webView.reload()
    }

    private fun setLoginCookies(url: String) {
        // Needs both the WordPress flag and a cookie hash.
        if (!isWordPress || cookieName.isEmpty()) return
        // A URL without a host gets no cookies but still loads.
        val host = Uri.parse(url).host ?: return
        // The cookies are tied to scheme and host. The scheme defaults to https.
        val origin = "${Uri.parse(url).scheme ?: "https"}://$host"
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        manager.setAcceptThirdPartyCookies(webView, true)
        // An expDate of 0 leaves out expires, making these session cookies.
        val expires = if (expDate > 0) "; expires=" + cookieDate(expDate) else ""
        manager.setCookie(origin, "wordpress_logged_in_$cookieName=$cookieValue; path=/$expires")
        manager.setCookie(origin, "wordpress_$cookieName=$cookieValue2; path=/$expires")
        // The auth and secure-auth cookies carry the same value.
        manager.setCookie(origin, "wordpress_sec_$cookieName=$cookieValue2; path=/$expires")
        // Writes the cookies to storage so they outlast the process.
        manager.flush()
    }

    private fun cookieDate(seconds: Long): String {
        // Locale.US keeps the day and month names in English, as cookie dates require. A new
        // formatter is made per call because SimpleDateFormat is not thread-safe.
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        // Seconds are turned into milliseconds for Date.
        return format.format(Date(seconds * 1000))
    }

    internal companion object {
        private const val HIDE_HEADER_SCRIPT =
            "(function(){var s=document.createElement('style');" +
                "s.innerHTML='header,#masthead,.site-header{display:none !important;}';" +
                "document.head.appendChild(s);})();"

        /** Settings shared by the library's web views: scripts, storage, zoom to fit. */
        @SuppressLint("SetJavaScriptEnabled")
        fun configureWebView(webView: WebView) {
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.loadWithOverviewMode = true
            // With overview mode, a wide viewport makes the page zoom out to fit the screen width.
            webView.settings.useWideViewPort = true
        }
    }
}
