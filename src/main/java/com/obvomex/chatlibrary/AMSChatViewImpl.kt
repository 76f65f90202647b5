package com.obvomex.chatlibrary

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The chat screen's view: the store's chat page in a WebView, with a spinner while a page loads.
 * Links inside the chat stay in the view.
 */
class AMSChatViewImpl : FrameLayout {

    /**
     * Property initializers run before the constructor bodies, so initView sees the WebView.
     */
    val webView: WebView = WebView(context)
    private val progressBar = ProgressBar(context)

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The spinner stays hidden until a page starts.
        progressBar.visibility = View.GONE
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.webViewClient = object : WebViewClient() {
            // false keeps every link in this WebView instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Hides the spinner at 100% as well, in case onPageFinished comes late.
                if (newProgress >= 100) progressBar.visibility = View.GONE
            }
        }
    }

    /** Opens the chat page at [url]. */
    fun loadChat(url: String) {
        // An empty URL is ignored.
        if (url.isEmpty()) return
        webView.loadUrl(url)
    }

    /**
     * The chat screen is being left: the page stops loading and the keyboard of the chat's input
     * closes. Returns true when the chat had a previous page, which it now shows.
     */
    fun onBackPressed(): Boolean {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(windowToken, 0)
        // Stops loading first, so the spinner cannot reappear for the page being left.
        webView.stopLoading()
        progressBar.visibility = View.GONE
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        // false: the caller handles leaving the screen.
        return false
    }
}
