/*
 * Picks the monetization items that are active, are not of type "app_open" and have a location for
 * the given screen, then shows them one at a time into a top and a bottom container. setupAds
 * stores the page name, both containers and the full-screen banner flag in fields, filters the
 * list, and hands it to showNextAd, which steps through the items by index. showAdItem steps
 * through each item's locations by recursion. Each step continues from a completion callback, so
 * an item's next location, and then the next item, waits for the banner or interstitial loader to
 * call back, while custom ads continue at once. The lateinit fields are read by showAdItem, so
 * setupAds (or its aliases load and loadAds) must run first.
 */
package theme

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.defaultData.AppMonetizationDataItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.defaultData.Location
import ads.NativeAdLoader

class AdLoader(private val activity: FragmentActivity) {

    private lateinit var adsPage: String
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * True only when the monetization setting equals 1; a null anywhere in the settings chain
     * compares unequal and leaves it false.
     */
    private var fitBannerInFullScreen = false

    fun setupAds(
        activity: FragmentActivity,
        defaultData: DefaultData,
        adsPage: String,
        adTopView: LinearLayout,
        adBottomView: LinearLayout
    ) {
        this.adsPage = adsPage
        this.adTopView = adTopView
        this.adBottomView = adBottomView
        this.fitBannerInFullScreen =
            defaultData.theme?.app_monetization?.app_monetization_settings?.fit_banner_ad_in_full_screen ==
                    1

        // Advertisement data from ApiData wins; the theme's monetization data is used only when
        // that call returns null, and if both are null nothing is shown.
        val availableAds = ApiData.getInstance().getAdvertisementsData(this.activity.baseContext)
            ?: defaultData.theme?.app_monetization?.app_monetization_data

        val list = arrayListOf<AppMonetizationDataItem>()
        // An ad is kept if any of its locations names this page, ignoring case; the break adds it
        // once even when several locations match, e.g. locations "Home" and "home" with adsPage
        // "home" still give one entry.
        availableAds?.forEach { ad ->
            if (ad.ad_status == "active" && ad.type != "app_open") {
                for (location in ad.location) {
                    if (location.module_name.equals(adsPage, ignoreCase = true)) {
                        list.add(ad)
                        break
                    }
                }
            }
        }
        // Ads are shown in list order starting at index 0; an empty list triggers no loading at
        // all.
        if (list.isNotEmpty()) showNextAd(activity, list, 0)
    }

    /** The screens' names for [setupAds]. */
    fun load(
        activity: FragmentActivity,
        defaultData: DefaultData,
        adsPage: String,
        adTopView: LinearLayout,
        adBottomView: LinearLayout
    ) = setupAds(activity, defaultData, adsPage, adTopView, adBottomView)

    fun loadAds(
        activity: FragmentActivity,
        defaultData: DefaultData,
        adsPage: String,
        adTopView: LinearLayout,
        adBottomView: LinearLayout
    ) = setupAds(activity, defaultData, adsPage, adTopView, adBottomView)

    private fun showNextAd(
        activity: FragmentActivity,
        relevantAdList: ArrayList<AppMonetizationDataItem>,
        index: Int
    ) {
        // Each finished item calls back with index + 1, so reaching the list size means every item
        // has been handled.
        if (index == relevantAdList.size) return
        val item = relevantAdList[index]
        // The location scan starts at 0; the lambda moves on to the next item only after all of
        // this item's locations are done.
        showAdItem(activity, item, item.location, 0) {
            showNextAd(activity, relevantAdList, index + 1)
        }
    }

    private fun showAdItem(
        activity: FragmentActivity,
        item: AppMonetizationDataItem,
        positionArray: List<Location>,
        position: Int,
        function: () -> Unit
    ) {
        // If reached end
        if (position == positionArray.size) {
            function()
            return
        }
        val adLocation = positionArray[position]

        // If ad assigned at some other page
        if (adLocation.module_name != adsPage) {
            showAdItem(activity, item, positionArray, position + 1) { function() }
            return
        }
        // Any other type shows nothing here and the callback is called so later ads are still
        // shown.
        when (item.type) {
            "banner" -> {
                // A new NativeAdLoader is made per location and receives ad_position plus both
                // containers; the next location is handled only when its callback runs.
                NativeAdLoader().loadBanner(
                    activity = this.activity,
                    adId = item.android_ad_unit_id,
                    postFix = adLocation.ad_position,
                    adView1 = this.adTopView,
                    adView2 = this.adBottomView,
                    fitBannerInFullScreen = this.fitBannerInFullScreen
                ) {
                    showAdItem(activity, item, positionArray, position + 1, function)
                }
            }

            "interstitial" -> {
                // As with banners, the scan continues only after the interstitial loader calls
                // back.
                NativeAdLoader().loadInterstitial(
                    activity = this.activity,
                    adId = item.android_ad_unit_id
                ) {
                    showAdItem(activity, item, positionArray, position + 1, function)
                }
            }

            "custom" -> {
                val linearLayout = LinearLayout(this.activity.baseContext)
                // Get device width
                val deviceWidth = activity.resources.displayMetrics.widthPixels
                // Scale the height to the device width keeping the ad's aspect ratio
                val calculatedHeight =
                    (deviceWidth * item.custom_ad_height.toInt()) / item.custom_ad_width.toInt()
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    calculatedHeight
                )
                linearLayout.layoutParams = layoutParams

                val webView = WebView(this.activity.baseContext)
                linearLayout.addView(webView)

                // Any position other than "top" goes into the bottom container, which is made
                // visible first.
                if (adLocation.ad_position == "top") {
                    adTopView.visibility = View.VISIBLE
                    adTopView.addView(linearLayout)
                } else {
                    adBottomView.visibility = View.VISIBLE
                    adBottomView.addView(linearLayout)
                }
                NativeAdLoader.loadCustomAd(
                    this.activity.baseContext,
                    webView,
                    item.android_ad_custom_script,
                    calculatedHeight
                )
                // Custom ads do not wait for the WebView to load; the next location is handled
                // right away.
                showAdItem(activity, item, positionArray, position + 1) { function() }
            }

            else -> function()
        }
    }
}
