package ads

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import app.fenteto.android.network.models.defaultData.AppMonetizationDataItem

/**
 * Loads the ads the store configures for a page: banner, interstitial and app-open ads of the ad
 * network, and the store's own custom (HTML script) ads.
 *
 * STAND-IN NOTE: the ad network part stands in for the Google Mobile Ads SDK, which cannot be had
 * in this build (its current Maven artifacts do not resolve) and which the code never imports.
 * Here the ad network never fills: every banner, interstitial and app-open request reports "no ad"
 * to its callback (on the main thread), so the callers go on as they do when the network has no
 * ad for them. Custom ads are real: their HTML script is loaded into the WebView the caller gives.
 */
class NativeAdLoader {

    /** Ad unit of the next interstitial [load]; set by the caller before loading. */
    @JvmField
    var adUnitId: String = ""

    /**
     * Reports are posted through the main looper, so callbacks always run on the main thread and
     * never inside the load call itself.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Requests a banner for [adId] and shows it in [adView1] (top) or [adView2] (bottom), as
     * [postFix] ("top"/"bottom") says; [fitBannerInFullScreen] sizes it to the full screen width.
     * [callback] gets whether a banner was shown.
     */
    fun loadBanner(
        activity: Activity,
        adId: String,
        postFix: String,
        adView1: LinearLayout?,
        adView2: LinearLayout?,
        fitBannerInFullScreen: Boolean = false,
        callback: (Boolean) -> Unit
    ) {
        // No banner is ever shown. The callback always gets false, and neither ad view is touched.
        noFill("banner", adId) { callback(false) }
    }

    /**
     * This is the same as loadBanner under another name.
     */
    fun loadAd(
        activity: Activity,
        adId: String,
        postFix: String,
        adView1: LinearLayout?,
        adView2: LinearLayout?,
        fitBannerInFullScreen: Boolean = false,
        callback: (Boolean) -> Unit
    ) = loadBanner(activity, adId, postFix, adView1, adView2, fitBannerInFullScreen, callback)

    fun loadBannerAd(
        activity: Activity,
        adId: String,
        postFix: String,
        adView1: LinearLayout?,
        adView2: LinearLayout?,
        fitBannerInFullScreen: Boolean = false,
        callback: (Boolean) -> Unit
    ) = loadBanner(activity, adId, postFix, adView1, adView2, fitBannerInFullScreen, callback)

    /**
     * This load takes ad views and requests a banner. The two-argument load below requests an
     * interstitial from adUnitId instead.
     */
    fun load(
        activity: Activity,
        adId: String,
        postFix: String,
        adView1: LinearLayout?,
        adView2: LinearLayout?,
        fitBannerInFullScreen: Boolean = false,
        callback: (Boolean) -> Unit
    ) = loadBanner(activity, adId, postFix, adView1, adView2, fitBannerInFullScreen, callback)

    /**
     * Loads and shows an interstitial for [adId]; [onDone] runs once it is closed or when there
     * is none.
     */
    fun loadInterstitial(activity: Activity, adId: String, onDone: () -> Unit) {
        // onDone always runs once, posted to the main thread.
        noFill("interstitial", adId, onDone)
    }

    fun loadInterstitialAd(activity: Activity, adId: String, onDone: () -> Unit) =
        loadInterstitial(activity, adId, onDone)

    /** Interstitial for the unit set in [adUnitId]. */
    fun load(activity: Activity, onDone: () -> Unit) = loadInterstitial(activity, adUnitId, onDone)

    /**
     * Shows the app-open ad at [index] of [ads]; [onDone] runs once it is closed or when there is
     * none.
     */
    fun showAppOpenAds(context: Context, ads: List<AppMonetizationDataItem>, index: Int, onDone: () -> Unit) {
        // An index outside the list or a null unit id gives an empty id, which only shows up in
        // the log.
        val adId = ads.getOrNull(index)?.android_ad_unit_id.orEmpty()
        noFill("app open", adId, onDone)
    }

    /**
     * Every ad request ends here: it is logged, then report is posted to the main thread.
     */
    private fun noFill(kind: String, adId: String, report: () -> Unit) {
        Log.d(TAG, "No $kind ad for unit '$adId' (no ad network in this build)")
        mainHandler.post { report() }
    }

    companion object {
        private const val TAG = "NativeAdLoader"

        /**
         * Loads a custom ad's HTML [script] into [webView]. The caller sizes the WebView's parent
         * to the ad's [height]; the WebView fills it. Links in the ad open in the browser.
         */
        @JvmStatic
        fun loadCustomAd(context: Context, webView: WebView, script: String?, height: Int) {
            // A null or blank script returns before anything is set, so the WebView keeps its old
            // settings and client.
            if (script.isNullOrBlank()) return
            // Custom ads are scripts, so JavaScript is turned on. DOM storage lets scripts that
            // use localStorage run.
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
            // A WebView that is not yet in a layout has no params, and its size is then left to
            // whoever adds it.
            webView.layoutParams?.let { params ->
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                webView.layoutParams = params
            }
            webView.webViewClient = object : WebViewClient() {
                // Returning false lets the WebView load the URL itself.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    // Only taps open the browser; the ad's own script may still load frames.
                    if (!request.hasGesture()) return false
                    // When no app can handle the link, false lets the ad's WebView load it itself.
                    return try {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                        true
                    } catch (e: ActivityNotFoundException) {
                        false
                    }
                }
            }
            // The script is wrapped in a device-width page with no margins and no overflow, so it
            // fills the parent without scrollbars.
            val html = "<!DOCTYPE html><html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<style>html,body{margin:0;padding:0;overflow:hidden;}</style>" +
                "</head><body>$script</body></html>"
            // The height is only logged; sizing the parent is up to the caller.
            Log.d(TAG, "Custom ad, ${height}px high")
            // With a null base URL the page loads as about:blank, so URLs inside the ad must be
            // absolute.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }
}
