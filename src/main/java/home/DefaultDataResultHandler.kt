/*
 * Turns splash-screen results into navigation, with one callback each for network status, init
 * data and default data, all bound to a SplashFragment. The init handler compares the server's
 * init_updated_at with the timestamp saved in PrefsUtils, then either reuses the cached default
 * data from ApiData or asks the fragment to fetch it again. The default-data handler sets the
 * global wishlist flag and hands the data to the fragment. The handlers share the "init_timestamp"
 * preference, so the save before a fetch and the reset on failure must stay paired.
 */
package home

import android.os.Handler
import android.os.Looper
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.initData.InitData
import app.util.PrefsUtils
import theme.NetworkUtils
import home.FragmentNavigator as SplashRunnable

/**
 * Navigation is posted only when the fragment is attached, the network is up and the user is not
 * logged in; otherwise nothing happens.
 */
fun NetworkStatusHandler(
    fragment: SplashFragment
): (Boolean) -> Unit = { isLoggedIn ->
    if (fragment.isAdded && NetworkUtils.isNetworkAvailable(fragment.requireContext()) && !isLoggedIn) {
        // The main looper's Handler runs the navigation on the UI thread after the current
        // callback returns.
        val webViewIntent = Handler(Looper.getMainLooper())
        webViewIntent.post(
            SplashRunnable(fragment, 2)
        )
    }
}

fun InitDataResultHandler(
    fragment: SplashFragment
): (Resource<InitData?>?) -> Unit = { resource ->
    if (resource != null) {
        // A null resource is ignored, while any non-success resource falls through to a fresh
        // default-data request below.
        if (resource is Resource.Success) {
            val initData = resource.value
            // With no init payload there is nothing to compare, so default data is always fetched.
            if (initData == null) {
                fragment.requestDefaultData()
            } else {
                // Reuse the cached default data while the init timestamp is unchanged
                if (PrefsUtils.getString(fragment.requireContext(), "init_timestamp") == initData.init_updated_at
                    && PrefsUtils.getString(fragment.requireContext(), "default_data").isNotEmpty()
                ) {
                    val defaultData = ApiData.getInstance().getDefaultData(fragment.requireContext())
                    // Wishlist is on when either the detail-page or the listing-page setting
                    // equals 1, and a missing theme makes both tests false; any other
                    // api_v2_status leaves the flag unchanged.
                    if (defaultData.api_v2_status == 1) {
                        NetworkUtils.isWishlistEnabled =
                            defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1 ||
                                defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page == 1
                    }
                    fragment.onDefaultDataLoaded(ApiData.getInstance().getDefaultData(fragment.requireContext()))
                } else {
                    // The new timestamp is stored before the fetch; a failed fetch clears it again.
                    initData.init_updated_at?.let {
                        PrefsUtils.saveString(fragment.requireContext(), "init_timestamp", it)
                    }
                    fragment.requestDefaultData()
                }
            }
        } else {
            fragment.requestDefaultData()
        }
    }
}

fun DefaultDataResultHandler(
    fragment: SplashFragment
): (Resource<DefaultData>?) -> Unit = { resource ->
    resource?.let {
        when (it) {
            is Resource.Success -> {
                // A missing api_v2_status counts as 1, so a response with a null status still sets
                // the wishlist flag, while a status of 0 skips it.
                if (it.value.api_v2_status == null) {
                    it.value.api_v2_status = 1
                }
                if (it.value.api_v2_status == 1) {
                    NetworkUtils.isWishlistEnabled =
                        it.value.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1 ||
                            it.value.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page == 1
                }
                fragment.onDefaultDataLoaded(it.value)
            }
            // The offline/error screen, with its retry, takes over.
            is Resource.Failure -> {
                // Resetting the timestamp undoes the save made before the fetch, so the cached
                // shortcut is not taken for data that never arrived.
                PrefsUtils.saveString(fragment.requireContext(), "init_timestamp", "")
                fragment.openFragment(DefaultDataFragment())
            }
        }
    }
}
