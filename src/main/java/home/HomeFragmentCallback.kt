/*
 * Turns values pushed from the home screen (loaded network results, tapped posts or pages, plain
 * messages, booleans and counts) into UI updates, stored data and navigation, with one integer
 * fixed at construction deciding which branch of the single invoke handles every call. Each branch
 * casts the Any? argument to the one type it expects, so an instance must only ever receive that
 * type. Branches share state only through the HomeFragment (its binding, adapters, defaultData,
 * billing details and currentProductId) and through ApiData.instance, which keeps profile,
 * wishlist, bookmark, cart and dashboard data.
 */
package home

import android.os.Bundle
import android.view.View
import android.widget.Toast

import app.fenteto.android.BaseApplication
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.DashboardData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.userProfile.UserProfileData
import app.fenteto.android.ui.activities.HomeActivity
import app.util.PrefsUtils
import theme.CartNavigator
import theme.NetworkUtils

import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.gson.Gson

import io.sentry.android.core.SentryLogcatAdapter

import java.util.ArrayList
import java.util.UUID

/**
 * Observer and click callbacks of the home screen; [kind] selects which one runs.
 */
class HomeFragmentCallback(
    private val homeFragment: HomeFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * The argument has no fixed type; a value of the wrong type for the chosen branch makes its
     * cast throw ClassCastException instead of being ignored.
     */
    override fun invoke(it: Any?) {
        // Every branch reads views, adapters and settings from this host, so it must still be
        // attached where requireContext or requireActivity is called, or those calls throw
        // IllegalStateException.
        val fragment = homeFragment
        when (kind) {
            // Branches 0, 1, 2, 19 and 20 behave identically: the argument must be a String and is
            // shown as a short toast.
            0 -> {
                Toast.makeText(fragment.requireContext(), it as String, Toast.LENGTH_SHORT).show()
            }
            1 -> {
                Toast.makeText(fragment.requireContext(), it as String, Toast.LENGTH_SHORT).show()
            }
            2 -> {
                Toast.makeText(fragment.requireContext(), it as String, Toast.LENGTH_SHORT).show()
            }
            3 -> {
                // The nullable cast lets a null result through; the progress bar is still hidden,
                // and the safe call below then skips all handling.
                val resource = it as Resource<*>?
                fragment.binding.progressBar.visibility = View.GONE
                resource?.let {
                    when (it) {
                        is Resource.Success -> {
                            // The whole profile is stored as JSON, then its wishlist and bookmarks
                            // are stored on their own, each only when that field is non-null, so a
                            // missing list leaves the stored one unchanged.
                            ApiData.instance.setUserProfileData(
                                fragment.requireContext(),
                                Gson().toJson(it.value),
                            )
                            (it.value as UserProfileData).ams_wishlist?.let {
                                ApiData.instance.setWishListData(
                                    fragment.requireContext(),
                                    it,
                                )
                            }
                            (it.value as UserProfileData).ams_bookmarks?.let {
                                ApiData.instance.setBookmarkData(
                                    fragment.requireContext(),
                                    it,
                                )
                            }
                        }
                        is Resource.Failure -> {
                            // Only HTTP 401 ends the session: the logged-in flag becomes false and
                            // the saved login and profile entries are removed, so a later profile
                            // lookup finds nothing. Other failure codes are only logged.
                            if (it.errorCode == 401) {
                                PrefsUtils.putBoolean(
                                    fragment.requireContext(),
                                    "isLoggedIn",
                                    false,
                                )
                                PrefsUtils.remove(fragment.requireContext(), "login_data")
                                PrefsUtils.remove(fragment.requireContext(), "user_profile_data")
                            }
                            SentryLogcatAdapter.e("UserProfileError-------->", "Error")
                        }
                        else -> {
                            SentryLogcatAdapter.e("UserProfileError-------->", "Error")
                        }
                    }
                }
            }
            4 -> {
                // On success the value must be an ArrayList of String, which replaces the stored
                // wishlist; failures and other states only hide the progress bar.
                val resource = it as Resource<*>?
                fragment.binding.progressBar.visibility = View.GONE
                when (resource) {
                    is Resource.Success -> {
                        ApiData.instance.setWishListData(
                            fragment.requireContext(),
                            resource.value as ArrayList<String>,
                        )
                        // Logs the new wishlist at error level under the HomeFragment class name;
                        // branch 5 does the same work without this log line.
                        SentryLogcatAdapter.e(HomeFragment::class.java.name, "it.value -------- ${resource.value}")
                    }
                    else -> {}
                }
            }
            5 -> {
                val resource = it as Resource<*>?
                fragment.binding.progressBar.visibility = View.GONE
                when (resource) {
                    is Resource.Success -> {
                        ApiData.instance.setWishListData(
                            fragment.requireContext(),
                            resource.value as ArrayList<String>,
                        )
                    }
                    else -> {
                    }
                }
            }
            6 -> {
                it as Value
                // The blog setting picks the screen: the web view gets the link plus post id and
                // title, the details screen gets post id and title with both origin flags set to
                // true.
                if (ApiData.instance.isBlogWebviewEnabled(fragment.defaultData)) {
                    val webViewFragment = WebViewFragment()
                    val bundle =
                        Bundle().apply {
                            putString("url", it.link)
                            putString("postId", it.id.toString())
                            putString("postTitle", it.title.rendered)
                        }
                    webViewFragment.arguments = bundle
                    fragment.openFragment(webViewFragment)
                } else {
                    val detailsFragment = DetailsFragment()
                    val bundle =
                        Bundle().apply {
                            putString("postId", it.id.toString())
                            putString("postTitle", it.title.rendered)
                            putBoolean("fromPost", true)
                            putBoolean("from_home_screen", true)
                        }
                    detailsFragment.arguments = bundle
                    fragment.openFragment(detailsFragment)
                }
            }
            7 -> {
                (it as Resource<*>?)?.apply {
                    // Any non-null result ends the pull-to-refresh spinner and shimmer and shows
                    // the section container before its kind is checked; a null result changes
                    // nothing.
                    fragment.binding.swipeRefresh.isRefreshing = false
                    fragment.hideShimmer()
                    CartNavigator.show(fragment.binding.llContainer)
                    when (this) {
                        is Resource.Success -> {
                            CartNavigator.hide(fragment.binding.ivTimeout)
                            // The value is read both as a Collection, for the emptiness test, and
                            // as DashboardData, so the dashboard type must be a collection of
                            // sections for both casts to succeed.
                            val sections = value as Collection<*>?
                            if (sections != null && sections.isNotEmpty()) {
                                try {
                                    // Old section views are cleared before the new data is stored
                                    // and rendered, so a refresh replaces the sections instead of
                                    // adding to them; an exception while clearing is printed and
                                    // rendering continues.
                                    fragment.binding.llContainer.removeAllViews()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                ApiData.instance.setDashboardData(fragment.requireContext(), value as DashboardData)
                                fragment.renderSections(value as DashboardData)
                            } else {
                                // A null or empty dashboard shows the timeout area with the
                                // no-post image; ivTimeout1 gets that image but is hidden, and
                                // ivTimeout2 is shown with it.
                                CartNavigator.show(fragment.binding.ivTimeout)
                                fragment.binding.ivTimeout1.setImageResource(AMSThemeColorUtils.noPost)
                                CartNavigator.hide(fragment.binding.ivTimeout1)
                                CartNavigator.show(fragment.binding.ivTimeout2)
                                fragment.binding.ivTimeout2.setImageResource(AMSThemeColorUtils.noPost)
                            }
                        }
                        is Resource.Failure -> {
                            CartNavigator.show(fragment.binding.ivTimeout)
                            // The failure image depends on connectivity at this moment: a
                            // connected device gets the timeout image, an offline one the
                            // no-internet image. The section container is then hidden so only the
                            // error shows.
                            fragment.binding.ivTimeout1.setImageResource(
                                if (NetworkUtils.isNetworkAvailable(
                                        fragment.requireContext(),
                                    )
                                ) {
                                    AMSThemeColorUtils.timeOut
                                } else {
                                    AMSThemeColorUtils.noInternet
                                },
                            )
                            CartNavigator.hide(fragment.binding.llContainer)
                            fragment.hideShimmer()
                        }
                    }
                }
            }
            8 -> {
                // The argument must be a Pair whose second element is a Boolean; true redraws each
                // of the four adapters that exists, false only logs.
                if ((it as Pair<*, *>).second as Boolean) {
                    fragment.cartProductsAdapter?.notifyDataSetChanged()
                    fragment.blogAdapter?.notifyDataSetChanged()
                    fragment.recentProductsAdapter?.notifyDataSetChanged()
                    fragment.categoryAdapter?.notifyDataSetChanged()
                } else {
                    SentryLogcatAdapter.e(HomeFragment::class.java.name, "363Home")
                }
            }
            9 -> {
                it as Value
                // A null post web-view setting opens the details screen. Only the exact value 1
                // opens the web view, and any other value falls through to the details screen, so
                // null and 0 both give details.
                if (fragment.defaultData?.theme
                        ?.app_settings
                        ?.post_settings
                        ?.enable_web_view_interface_bool == null
                ) {
                    val detailsFragment = DetailsFragment()
                    val bundle =
                        Bundle().apply {
                            putString("postId", it.id.toString())
                            putString("postTitle", it.title.rendered)
                            putBoolean("fromPost", true)
                            putBoolean("from_home_screen", true)
                        }
                    detailsFragment.arguments = bundle
                    fragment.openFragment(detailsFragment)
                } else {
                    if (fragment.defaultData?.theme
                            ?.app_settings
                            ?.post_settings
                            ?.enable_web_view_interface_bool == 1
                    ) {
                        val webViewFragment = WebViewFragment()
                        val bundle =
                            Bundle().apply {
                                putString("url", it.link)
                                putString("postId", it.id.toString())
                                putString("postTitle", it.title.rendered)
                            }
                        webViewFragment.arguments = bundle
                        fragment.openFragment(webViewFragment)
                    } else {
                        val detailsFragment = DetailsFragment()
                        val bundle =
                            Bundle().apply {
                                putString("postId", it.id.toString())
                                putString("postTitle", it.title.rendered)
                                putBoolean("fromPost", true)
                                putBoolean("from_home_screen", true)
                            }
                        detailsFragment.arguments = bundle
                        fragment.openFragment(detailsFragment)
                    }
                }
            }
            10 -> {
                // Reloads the dashboard only while the timeout view is visible, so a tap does
                // nothing once sections are shown, and never for the one product type excluded by
                // the string check.
                if (fragment.binding.ivTimeout.visibility == View.VISIBLE &&
                    API.appProductType != "shopify"
                ) {
                    fragment.loadDashboard()
                }
            }
            11 -> {
                // Unlike branches 3 to 5, this cast is non-null, so a null argument throws here
                // before the progress bar is touched.
                val resource = it as Resource<*>
                fragment.binding.progressBar.visibility = View.GONE
                when (resource) {
                    is Resource.Success -> {
                        // The fragment's billingClient field holds the product details used below
                        // and must be set before this branch runs, or the non-null assertion
                        // throws; the actual billing client comes from the application object.
                        val billingClient = fragment.billingClient!!
                        val baseApp = (fragment.baseApplication as BaseApplication).billingClient
                        // Only the first subscription offer is used; with no offers the offer
                        // token falls back to an empty string.
                        val productId = billingClient.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""

                        // A fresh random UUID is stored on the fragment before launch and attached
                        // to the billing flow as its account id, so each purchase attempt carries
                        // its own id.
                        fragment.currentProductId = UUID.randomUUID().toString()

                        // The progress bar was hidden above for every result and is shown again
                        // here, staying visible while the purchase flow runs.
                        fragment.binding.progressBar.visibility = View.VISIBLE

                        val productParams = com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
                        productParams.setProductDetails(billingClient)
                        productParams.setOfferToken(productId)
                        val productList =
                            listOf(
                                productParams.build(),
                            )

                        // Purchase flow for the single product, tagged with the generated id
                        val billingFlowBuilder = com.android.billingclient.api.BillingFlowParams.newBuilder()
                        billingFlowBuilder.setProductDetailsParamsList(ArrayList(productList))
                        billingFlowBuilder.setObfuscatedAccountId(fragment.currentProductId)
                        val billingFlowParams = billingFlowBuilder.build()

                        baseApp.launchBillingFlow(fragment.requireActivity(), billingFlowParams)
                    }
                    is Resource.Failure -> {
                        // A failed load reports a failed purchase straight away without launching
                        // any flow.
                        fragment.showPurchaseResult(false)
                    }
                }
            }
            12 -> {
                it as Value
                // The CMS setting is a string parsed to an integer: "1" gives 1 and opens the web
                // view, "0" or a null setting opens details, and a non-numeric string makes
                // parseInt throw NumberFormatException.
                if ((if (fragment.defaultData?.theme
                        ?.app_settings
                        ?.cms_settings
                        ?.enable_web_view_interface_bool != null
                ) {
                        Integer.parseInt(
                            fragment.defaultData?.theme
                                ?.app_settings
                                ?.cms_settings
                                ?.enable_web_view_interface_bool!!,
                        )
                    } else {
                        null
                    }) == 1
                ) {
                    val webViewFragment = WebViewFragment()
                    val bundle =
                        Bundle().apply {
                            // Pages use pageId and pageTitle keys instead of the post keys; the
                            // details bundle sets from_home_screen but, unlike posts, no fromPost
                            // flag.
                            putString("url", it.link)
                            putString("pageId", it.id.toString())
                            putString("pageTitle", it.title.rendered)
                        }
                    webViewFragment.arguments = bundle
                    fragment.openFragment(webViewFragment)
                } else {
                    val detailsFragment = DetailsFragment()
                    val bundle =
                        Bundle().apply {
                            putString("pageId", it.id.toString())
                            putString("pageTitle", it.title.rendered)
                            putBoolean("from_home_screen", true)
                        }
                    detailsFragment.arguments = bundle
                    fragment.openFragment(detailsFragment)
                }
            }
            13 -> {
                it as Value
                // Uses the blog setting like branch 6, but hands the web view page keys while the
                // details screen still gets post keys with fromPost set.
                if (ApiData.instance.isBlogWebviewEnabled(fragment.defaultData)) {
                    val webViewFragment = WebViewFragment()
                    val bundle =
                        Bundle().apply {
                            putString("url", it.link)
                            putString("pageId", it.id.toString())
                            putString("pageTitle", it.title.rendered)
                        }
                    webViewFragment.arguments = bundle
                    fragment.openFragment(webViewFragment)
                } else {
                    val detailsFragment = DetailsFragment()
                    val bundle =
                        Bundle().apply {
                            putString("postId", it.id.toString())
                            putString("postTitle", it.title.rendered)
                            putBoolean("fromPost", true)
                            putBoolean("from_home_screen", true)
                        }
                    detailsFragment.arguments = bundle
                    fragment.openFragment(detailsFragment)
                }
            }
            14 -> {
                // Tapping navigates to the cart, passing the current default and settings data
                // from the fragment.
                CartNavigator.navigate(
                    fragment,
                    fragment.defaultData,
                    fragment.settingsData,
                )
            }
            15 -> {
                it as Boolean
                // Runs only on true and only after the adapter exists; the parent layout is then
                // assumed to be set too, and is shown only when at least one recently viewed
                // product is stored.
                if (it && fragment.recentProductsAdapter != null) {
                    val dtaa = ApiData.instance.getRecentlyViewedProducts(fragment.requireContext())
                    fragment.recentProductsAdapter!!.updateItems(dtaa)
                    fragment.mRecentlyAddedProductLayoutParent!!.visibility =
                        if (dtaa.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
            16 -> {
                it as Boolean
                // Same rule as branch 15 for the cart: the stored cart products replace the
                // adapter items, and the cart section shows only when the list is non-empty.
                if (it && fragment.cartProductsAdapter != null) {
                    val dtaa = ApiData.instance.getCartProducts(fragment.requireContext())
                    fragment.cartProductsAdapter!!.updateItems(dtaa)
                    fragment.mCartLayoutParent!!.visibility =
                        if (dtaa.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
            17 -> {
                // Any value other than a Success, null included, hides the progress bar and
                // reports failure; success leaves the progress bar as it is.
                if (it is Resource.Success<*>) {
                    fragment.showPurchaseResult(true)
                } else {
                    fragment.binding.progressBar.visibility = View.GONE
                    fragment.showPurchaseResult(false)
                }
            }
            18 -> {
                // On true the badge is set from the stored cart size: 0 shows text "0" but hides
                // the badge, 3 shows "3". Both cases refresh the host cart, which requires the
                // host activity to be a HomeActivity or the cast throws.
                if (it as Boolean) {
                    val cartCount =
                        ApiData.instance
                            .getCartProducts(fragment.requireContext())
                            .size
                    if (cartCount == 0) {
                        fragment.binding.amsTitleBar.setCartText("0", View.GONE)
                        (fragment.activity as HomeActivity).refreshCart()
                    } else {
                        fragment.binding.amsTitleBar.setCartText(
                            cartCount.toString(),
                            View.VISIBLE,
                        )
                        (fragment.activity as HomeActivity).refreshCart()
                    }
                }
            }
            19 -> {
                Toast.makeText(fragment.requireContext(), it as String, Toast.LENGTH_SHORT).show()
            }
            20 -> {
                Toast.makeText(fragment.requireContext(), it as String, Toast.LENGTH_SHORT).show()
            }
            21 -> {
                // The argument must be a non-null Int, which is passed on as the new cart badge
                // count.
                val count = it as Int
                fragment.updateCartBadge(count)
            }
            else -> Toast.makeText(fragment.requireContext(), it as String?, Toast.LENGTH_SHORT).show()
        }
    }
}
