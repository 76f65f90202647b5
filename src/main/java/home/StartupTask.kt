/*
 * Runs one of three splash-screen startup steps, chosen by taskType; code 0 posts a new code-1
 * task to the main looper instead of running that step itself. Code 0 checks network and offline
 * mode. When multisite support is on, it then picks the first parent store from the default data.
 * From that store's launch flags and two shared preferences it decides whether to show the store
 * picker, adopt the store's credentials, or route to the start screen. Code 1 opens StartFragment
 * when more than one connected store exists. Any other code handles the font timeout: it sets
 * timedOut and applies default settings.
 */
package home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.defaultData.MultisiteConnectedStores
import app.util.PrefsUtils
import com.obvomex.baselibrary.utils.CommonUtils
import theme.NetworkUtils
import theme.ThemeColors

/**
 * Code 1 dereferences responseData with !! and throws if it is null. In code 0 the same null is
 * caught by the outer try and printed, and no screen is opened.
 */
class StartupTask(
    val ownerSplashFragment: SplashFragment,
    val responseData: DefaultData?,
    val taskType: Int
) : Runnable {
    /** Set when the font timeout has run; a font callback that arrives later applies nothing. */
    var timedOut = false

    override fun run() {
        when (taskType) {
            0 -> {
                // Stops when the fragment is detached, because the calls below need an attached
                // fragment and its context.
                if (!ownerSplashFragment.isAdded || ownerSplashFragment.activity == null) return
                // With no network and offline mode off, startup is replaced by
                // DefaultDataFragment.
                if (!NetworkUtils.isNetworkAvailable(ownerSplashFragment.requireContext()) && !ThemeColors.isOfflineModeEnabled(ownerSplashFragment.requireContext())) {
                    if (ownerSplashFragment.isAdded) ownerSplashFragment.openFragment(DefaultDataFragment())
                    return
                }
                try {
                    // Store selection runs only while NetworkUtils.isInitialized is false. The
                    // credential switch below sets it to true, after which code 0 routes straight
                    // to the start screen.
                    if (!NetworkUtils.isInitialized) {
                        if (responseData!!.theme?.subscription_add_ons?.multisite_support_feature?.status == 1) {
                            val connectedStores = responseData.multisite_connected_stores
                            if (connectedStores != null && !connectedStores.isEmpty()) {
                                val filteredParentStores = ArrayList<MultisiteConnectedStores?>()
                                for (connectedStore in connectedStores) {
                                    // Only stores with is_parent == 1 are candidates, and the
                                    // first one in list order is chosen.
                                    if (connectedStore.is_parent == 1) {
                                        filteredParentStores.add(connectedStore)
                                    }
                                }
                                if (!filteredParentStores.isEmpty()) {
                                    val selectedStore = filteredParentStores.get(0)
                                    // show_on_every_launch == 1 posts a code-1 task, which chooses
                                    // between StartFragment and the start screen. The early return
                                    // keeps this branch from also routing here.
                                    if (selectedStore!!.show_on_every_launch == 1) {
                                        Handler(Looper.getMainLooper()).post(
                                            StartupTask(
                                                ownerSplashFragment,
                                                responseData,
                                                1
                                            )
                                        )
                                        return
                                    } else if (selectedStore.show_on_first_launch == 1 && ownerSplashFragment.requireContext()
                                            .getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean(
                                                "multiSite",
                                                false
                                            ) == false
                                    ) {
                                        // Reached when show_on_first_launch is 1 and the multiSite
                                        // preference is still false, read from
                                        // CMS_SHARED_PREFERENCES in private mode (0).
                                        Handler(Looper.getMainLooper()).post(
                                            StartupTask(
                                                ownerSplashFragment,
                                                responseData,
                                                1
                                            )
                                        )
                                        return
                                    } else if (selectedStore.show_on_first_launch == 1 && ownerSplashFragment.requireContext()
                                            .getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean(
                                                "multiSite",
                                                false
                                            ) == true && ownerSplashFragment.requireContext()
                                            .getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean(
                                                "multisite_selected",
                                                false
                                            ) == false
                                    ) {
                                        // Reached when show_on_first_launch is 1, multiSite is
                                        // true and multisite_selected is false. The parent store's
                                        // credentials are then adopted directly, without showing
                                        // the picker.
                                        try {
                                            val clientId = selectedStore.client_id
                                            val clientSecret = selectedStore.client_secret
                                            val merchant_name = selectedStore.app_name
                                            if (ThemeColors.offlineModeEnabled) {
                                                // Empties the offline cache (it holds the earlier
                                                // store's data) in the view's lifecycle scope
                                                ownerSplashFragment.viewLifecycleOwner.lifecycleScope.launch(
                                                    kotlinx.coroutines.Dispatchers.IO
                                                ) { ClearDatabaseCoroutine(ownerSplashFragment)() }
                                            }
                                            // Dashboard data cached under the previous client is
                                            // removed before the credentials change.
                                            ApiData.instance.removeDashboardData(ownerSplashFragment.requireContext())
                                            PrefsUtils.saveString(
                                                ownerSplashFragment.requireContext(),
                                                "client_id",
                                                clientId
                                            )
                                            PrefsUtils.saveString(
                                                ownerSplashFragment.requireContext(),
                                                "client_secret",
                                                clientSecret
                                            )
                                            PrefsUtils.saveString(
                                                ownerSplashFragment.requireContext(),
                                                "MergeAppName",
                                                merchant_name
                                            )
                                            // Credentials go both into preferences and into the
                                            // static API fields, so calls in this process use the
                                            // new store as well as later launches.
                                            API.AMS_CLIENT_ID = clientId
                                            API.AMS_CLIENT_SECRET = clientSecret
                                            // While this stays true, later code-0 runs skip store
                                            // selection entirely.
                                            NetworkUtils.isInitialized = true
                                            PrefsUtils.saveTimestamp(ownerSplashFragment.requireContext(), "init_timestamp")
                                            ownerSplashFragment.navigateOnLaunch()
                                        } catch (e: Exception) {
                                            // Any failure during the switch falls back to the
                                            // normal start screen.
                                            e.printStackTrace()
                                            ownerSplashFragment.routeToStartScreen(responseData)
                                        }
                                        return
                                    } else {
                                        ownerSplashFragment.routeToStartScreen(responseData)
                                        return
                                    }
                                } else {
                                    ownerSplashFragment.routeToStartScreen(responseData)
                                    return
                                }
                            }
                        }
                        // Reached when multisite support is off or the connected-store list is
                        // null or empty.
                        ownerSplashFragment.routeToStartScreen(responseData)
                    } else {
                        ownerSplashFragment.routeToStartScreen(responseData!!)
                    }
                } catch (e: Exception) {
                    // Exceptions anywhere in the code-0 path are only printed, and no screen is
                    // opened in that case.
                    e.printStackTrace()
                }
            }

            // Code 1 does nothing when the fragment is detached.
            1 -> if (ownerSplashFragment.isAdded && ownerSplashFragment.activity != null) {
                val connectedStores = responseData!!.multisite_connected_stores
                // Zero or one store needs no picker, so startup continues to the start screen.
                // With two or more stores, StartFragment opens with fromStart set to true.
                if (connectedStores == null || connectedStores.isEmpty() || connectedStores.size <= 1) {
                    ownerSplashFragment.routeToStartScreen(responseData)
                } else {
                    if (ownerSplashFragment.isAdded) {
                        val bundle = Bundle()
                        bundle.putBoolean("fromStart", true)
                        val startFragment = StartFragment()
                        startFragment.setArguments(bundle)
                        ownerSplashFragment.openFragment(startFragment)
                    }
                }
            }

            else -> {
                CommonUtils.showLogs("[DynamicFontManager] ⏰ Font loading timeout - proceeding anyway")
                // The flag is raised before applyDefaultSettings runs.
                timedOut = true
                ownerSplashFragment.applyDefaultSettings(responseData)
            }
        }
    }
}
