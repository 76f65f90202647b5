/*
 * Runs the app's startup from the splash screen: it picks a login screen or the data load, fetches
 * the init data when online, and falls back to stored default data when offline. Default data then
 * passes, in order, through checkForceUpdate, handleDefaultData (persist, theme, fonts),
 * applyDefaultSettings (URLs, store settings), the monetization step with its app open ads,
 * proceedAfterSplash and routeToStartScreen. Steps are chained by LiveData observers, Play Core
 * task listeners, main-looper posts and helper objects built with this fragment, not by direct
 * returns. The defaultData field carries data across the update flow, and static fields on API and
 * ApiInventory written here steer later URL choices.
 */
package home

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.loader.RepositoryViewModel
import app.fenteto.android.dao.DispatchLambda
import app.network.requests.HomeRepository
import app.support.BaseFragment
import app.fenteto.android.BaseApplication
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentSplashBinding
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.ApiInventory
import app.fenteto.android.network.models.defaultData.ApiVersionInfo
import app.fenteto.android.network.models.defaultData.AppMonetizationDataItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.defaultData.MultisiteConnectedStores
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.google.gson.Gson
import ads.NativeAdLoader
import repository.BaseRepository as ViewModelFactory
import fonts.FontLoader
import kotlinx.coroutines.launch
import theme.NetworkUtils
import theme.ThemeColors
import theme.CartNavigator
import java.util.Locale

/**
 * Splash screen fragment, built on BaseFragment with RepositoryViewModel as its view model,
 * FragmentSplashBinding as its view binding and HomeRepository as the UI state that createUiState
 * returns.
 */
class SplashFragment : BaseFragment<RepositoryViewModel, FragmentSplashBinding, HomeRepository>() {

    /**
     * Ad loader that showAppOpenAds calls to display each app open ad in turn.
     */
    val loader = NativeAdLoader()

    /**
     * Holds the data given to checkForceUpdate so that updateLauncher, which only receives an
     * activity result, can resume startup with that same data.
     */
    var defaultData: DefaultData? = null

    /**
     * Read once when the fragment object is created; when false, checkForceUpdate never starts the
     * update check.
     */
    val isNotAppetizeBuild = !API.APPETIZE_BUILD

    override fun getViewModelClass(): Class<RepositoryViewModel> {
        return RepositoryViewModel::class.java
    }

    override fun provideApplication(): Application = requireActivity().application

    override fun createUiState(): HomeRepository {
        // The repository wraps a service built from ApiInterface by the inherited
        // remoteDataSource.
        return HomeRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSplashBinding {
        return FragmentSplashBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so the whole startup flow restarts whenever this fragment's
        // view is created again.
        navigateOnLaunch()
    }

    /**
     * Decides the startup flow: demo builds need a login first, all others load the app data.
     */
    fun navigateOnLaunch() {
        // The same preferences file later supplies the consent and isLoggedIn flags in
        // routeToStartScreen.
        val prefs =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val ams_client_id = prefs.getString("client_id", "").toString()
        val ams_client_secret = prefs.getString("client_secret", "").toString()
        // A missing arguments bundle counts as false, so only an explicit from_skip of true
        // bypasses the admin login.
        val skipLogin = arguments?.getBoolean("from_skip") ?: false
        if (API.IS_DEMO) {
            val adminToken =
                (requireActivity().application as BaseApplication).encryptedSharedPrefs.getString(
                    "admin_token",
                    ""
                )
            when {
                // No admin token and no skip flag: the login screen opens after a three second
                // delay.
                adminToken.isNullOrEmpty() && !skipLogin -> {
                    if (isAdded)
                        Handler(Looper.getMainLooper()).postDelayed({
                            navigateTo(UserLoginFragment())
                        }, 3000)
                }

                // && binds tighter than ||, so one usable value is enough: an id of "0" with a
                // secret of "abc" still matches, while "0" and empty for both falls to else.
                ams_client_id != "0" && ams_client_id.isNotEmpty() || ams_client_secret != "0" && ams_client_secret.isNotEmpty() -> {
                    // Load store data after login
                    API.AMS_CLIENT_ID = ams_client_id
                    API.AMS_CLIENT_SECRET = ams_client_secret
                    loadHomeData()
                }

                else -> {
                    // Reached when a token exists, or skip is set, but no usable credentials are
                    // stored.
                    if (isAdded)
                        Handler(Looper.getMainLooper()).postDelayed({
                            navigateTo(UserLoginFragment())
                        }, 3000)
                }
            }
        } else {
            // Non-demo builds load the home data on both branches; stored credentials (a store
            // chosen earlier, multisite) name the client.
            if (ams_client_id != "0" && ams_client_id.isNotEmpty() || ams_client_secret != "0" && ams_client_secret.isNotEmpty()) {
                // The static client fields are overwritten before loadHomeData, so the requests it
                // triggers carry the stored client.
                API.AMS_CLIENT_ID = ams_client_id
                API.AMS_CLIENT_SECRET = ams_client_secret
                loadHomeData()
            } else {
                loadHomeData()
            }
        }
    }

    fun loadHomeData() {
        // The topic is the package name with an "-android" suffix; a failed subscription is only
        // logged and startup goes on.
        if (API.isPushNotificationEnable == 1) {
            try {
                Firebase.messaging.subscribeToTopic(
                    "${requireActivity().applicationContext.packageName}-android"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val isOnline =
            NetworkUtils.isInternetAvailable(requireContext())

        if (isOnline) {
            // Lowercasing with Locale.ROOT keeps the match independent of the device language.
            // applyDefaultSettings writes BASE_URL_V2 and IS_BASE_V2_ENABLED, so the URL chosen
            // here depends on whether that step has already run in this process.
            val url = when (API.appProductType.lowercase(Locale.ROOT)) {
                "shopify" -> {
                    ApiInventory.BASE_URL_V2 + "/init"
                }

                "woocommerce", "wordpress" -> {
                    // Any environment other than test, dev or stage, an empty value included,
                    // selects the last host pair.
                    when (API.AMS_ENVIRONMENT) {
                        "test" -> {
                            if (ApiInventory.IS_BASE_V2_ENABLED)
                                "https://test.v2.wordpress.api.storebuilder.example/api/init"
                            else "https://test.wordpress.api.storebuilder.example/api/wc/init"
                        }
                        "dev" -> {
                            if (ApiInventory.IS_BASE_V2_ENABLED)
                                "https://dev.v2.wordpress.api.storebuilder.example/api/init"
                            else "https://dev.wordpress.api.storebuilder.example/api/wc/init"
                        }
                        "stage" -> {
                            if (ApiInventory.IS_BASE_V2_ENABLED)
                                "https://stage.v2.wordpress.api.storebuilder.example/api/init"
                            else "https://stage.wordpress.api.storebuilder.example/api/wc/init"
                        }
                        else -> {
                            if (ApiInventory.IS_BASE_V2_ENABLED)
                                "https://v2.wordpress.api.storebuilder.example/api/init"
                            else "https://wordpress.api.storebuilder.example/api/wc/init"
                        }
                    }
                }

                else -> {
                    // Unknown product types use the same init path as the first branch.
                    ApiInventory.BASE_URL_V2 + "/init"
                }
            }
            // The result arrives through statusLiveData; each emission builds a new
            // InitDataResultHandler bound to this fragment and passes it the value.
            viewModel.fetchApiDataFromUrl(url)
            viewModel.statusLiveData.observe(viewLifecycleOwner) { initData ->
                InitDataResultHandler(this)(initData)
            }
        } else {
            try {
                // Offline: a stored copy whose enable_offline_mode is 1 lets startup go on through
                // fetchDefaultData; any other value shows DefaultDataFragment as a child.
                val showDefaultData =
                    ApiData.instance.getDefaultData(requireContext()).theme?.app_settings?.general_settings?.enable_offline_mode
                if (showDefaultData == 1)
                    fetchDefaultData()
                else {
                    if (isAdded)
                        addChildFragment(DefaultDataFragment())
                }
            } catch (e: Exception) {
                // Reading the stored copy threw. isNetworkConnected is a separate check from the
                // isInternetAvailable test above, so a network link alone is enough to try
                // fetchDefaultData.
                if (NetworkUtils.isNetworkConnected(requireContext())) {
                    fetchDefaultData()
                } else {
                    if (isAdded)
                        addChildFragment(DefaultDataFragment())
                }
            }
        }
    }

    fun navigateTo(destination: BaseFragment<*, *, *>) {
        // Posting to the main looper lets callers on any thread navigate. LoginFragment is shown
        // as a child of the splash, and every other destination goes through
        // navigateToHomeFragment.
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            if (destination is LoginFragment)
                addChildFragment(destination)
            else
                navigateToHomeFragment(destination)
        }
    }

    /**
     * Leaves the splash for [destination]: the home screen and the demo's admin login have their
     * own activities (HomeActivity, AuthActivity), which replace this one; any other screen opens
     * on top of the splash.
     */
    fun navigateToHomeFragment(destination: BaseFragment<*, *, *>) {
        when (destination) {
            is HomeFragment -> FragmentNavigator(this, 3).run()
            is UserLoginFragment -> FragmentNavigator(this, 0).run()
            else -> addChildFragment(destination)
        }
    }

    /** The init data says the stored default data is stale (or there is none): load it again. */
    fun requestDefaultData() = fetchDefaultData()

    /** Default data from the server or the still valid stored copy: the start goes on with it. */
    fun onDefaultDataLoaded(data: DefaultData?) = checkForceUpdate(data)

    fun fetchDefaultData() {
        // ensureLoggedIn decides the source. When true, the default data is fetched and
        // itemsLiveData hands each result to a new DefaultDataResultHandler; otherwise the stored
        // copy is used directly.
        if (ensureLoggedIn(requireContext(), this)) {
            viewModel.fetchDefaultDataFromUrl(
                ApiInventory.DEFAULT_BASE_URL_V2 + "/api/default"
            )
            viewModel.itemsLiveData.observe(viewLifecycleOwner) { defaultData ->
                DefaultDataResultHandler(this)(defaultData)
            }
        } else {
            try {
                val savedDefaultData =
                    ApiData.instance.getDefaultData(requireContext())
                if (savedDefaultData.api_v2_status == 1) {
                    // Wishlist is on if either page enables it: detail 0 and listing 1 gives true.
                    // It is only set when api_v2_status is 1, so otherwise the flag keeps its
                    // earlier value.
                    NetworkUtils.isWishlistEnabled =
                        savedDefaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1 || savedDefaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page == 1
                }
                // The stored copy goes through the same forced update check as fetched data.
                checkForceUpdate(savedDefaultData)
            } catch (e: Exception) {
                e.printStackTrace()
                // A missing or unreadable stored copy ends on DefaultDataFragment.
                if (isAdded)
                    addChildFragment(DefaultDataFragment())
            }
        }
    }


    /**
     * Checks for a forced app update before handling the default data.
     */
    fun checkForceUpdate(data: DefaultData?) {
        // The update check runs only when the force flag is exactly 1. A null data has no flag, so
        // it passes straight to handleDefaultData, which then shows the configuration error.
        if (isNotAppetizeBuild) {
            if (data?.theme?.app_settings?.general_settings?.force_app_to_update_latest_version == 1) {
                try {
                    // Saved before the asynchronous lookup so that updateLauncher can pass it on
                    // later.
                    defaultData = data
                    val appUpdateManager: AppUpdateManager =
                        AppUpdateManagerFactory.create(requireContext())
                    val appUpdateInfoTask = appUpdateManager.appUpdateInfo
                    // Only UPDATE_AVAILABLE with immediate updates allowed starts the immediate
                    // flow; anything else, and a failed info lookup, fall through to
                    // handleDefaultData so startup is not blocked.
                    val updateListener: (AppUpdateInfo) -> Unit = { info ->
                        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                        ) {
                            // The immediate flow reports back through updateLauncher, not through
                            // this listener.
                            appUpdateManager.startUpdateFlowForResult(
                                info,
                                updateLauncher,
                                AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                            )
                        } else {
                            handleDefaultData(data)
                        }
                    }
                    // Only one of the two listeners fires for a given task, so handleDefaultData
                    // is reached once from here unless the update flow starts.
                    appUpdateInfoTask.addOnSuccessListener(updateListener)
                    appUpdateInfoTask.addOnFailureListener { handleDefaultData(data) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                handleDefaultData(data)
            }
        } else {
            handleDefaultData(data)
        }
    }

    /**
     * Registered in a property initializer, which satisfies the rule that
     * registerForActivityResult is called before the fragment is created. A result other than
     * RESULT_OK, such as a cancelled update, resumes startup with the saved defaultData.
     */
    val updateLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK)
            handleDefaultData(defaultData)
    }

    fun handleDefaultData(data: DefaultData?) {
        if (data != null) {
            // The DefaultDataLoadCoroutine block runs on the IO dispatcher in the view's lifecycle
            // scope, so it is cancelled with the view; the steps below carry on without waiting
            // for it.
            viewLifecycleOwner.lifecycleScope.launch(
                kotlinx.coroutines.Dispatchers.IO,
                block = DefaultDataLoadCoroutine(data, this)
            )
            // The data is serialized once; that string is both persisted and parsed back, so
            // ThemeColors gets a fresh copy built from the JSON, not the same instance.
            val jsonString = Gson().toJson(data)
            ApiData.instance.setDefaultData(requireContext(), jsonString)
            ApiData.instance.isLanguageEnabled = null
            ApiData.instance.setImageResources(data)
            val defaultData = Gson().fromJson(jsonString, DefaultData::class.java)
            ThemeColors.applyTheme(defaultData, requireContext())
            // Initialize dynamic fonts after default data is loaded
            com.obvomex.baselibrary.utils.CommonUtils.showLogs("[DynamicFontManager]\u2699\ufe0f === SplashFragment - Default data loaded, initializing fonts ===")
            val fontInitializationHandler = Handler(Looper.getMainLooper())
            val fontTimeoutCallback = StartupTask(this, data, 2)
            // The five second timer is a fallback so the splash never waits forever on fonts;
            // every font path below removes it before calling applyDefaultSettings, and a font
            // callback that arrives after the timer has fired applies nothing, so the settings
            // are applied once.
            fontInitializationHandler.postDelayed(fontTimeoutCallback, 5000)
            FontLoader.getInstance(requireContext()).let { fontManager ->
                // Get font URLs from settings and initialize
                com.obvomex.baselibrary.utils.CommonUtils.showLogs("[DynamicFontManager] \u2699\ufe0f === Settings Loaded - Checking for Font URLs ===")
                try {
                    // Read back from storage, which was just written from data, so the font URLs
                    // match the data being handled.
                    val baseStyle = ApiData.instance.getDefaultData(requireContext())?.theme?.base_style

                    if (baseStyle != null) {
                        val headingFontUrl = baseStyle.theme_heading_font_url
                        val paragraphFontUrl = baseStyle.theme_paragraph_font_url

                        com.obvomex.baselibrary.utils.CommonUtils.showLogs("[DynamicFontManager] \ud83d\udd0d Font URLs from settings:")
                        com.obvomex.baselibrary.utils.CommonUtils.showLogs("[DynamicFontManager]    Heading: ${headingFontUrl ?: "null"}")
                        com.obvomex.baselibrary.utils.CommonUtils.showLogs("[DynamicFontManager]    Paragraph: ${paragraphFontUrl ?: "null"}")

                        // One non-empty URL is enough: a null heading with a paragraph URL set
                        // still downloads fonts.
                        if (!headingFontUrl.isNullOrEmpty() || !paragraphFontUrl.isNullOrEmpty()) {
                            com.obvomex.baselibrary.utils.CommonUtils.showLogs("[DynamicFontManager] \u2705 Font URLs found - setting URLs for download")
                            // The completion lambda hands the handler and timeout callback to
                            // FontLoadAction along with the data, so the timer can be removed when
                            // fonts are ready.
                            fontManager.setFontUrls(headingFontUrl, paragraphFontUrl) {
                                // Download fonts and apply when download completes
                                FontLoadAction(fontInitializationHandler, fontTimeoutCallback, this, data).invoke()
                            }
                        } else {
                            com.obvomex.baselibrary.utils.CommonUtils.showLogs("[DynamicFontManager] \u2139\ufe0f No font URLs found in settings")
                            // No font URLs found, proceed without font changes
                            fontInitializationHandler.removeCallbacks(fontTimeoutCallback)
                            applyDefaultSettings(data)
                        }
                    } else {
                        com.obvomex.baselibrary.utils.CommonUtils.showLogs("[DynamicFontManager] \u26a0\ufe0f No base_style found in settings")
                        // No base_style, proceed without font changes
                        fontInitializationHandler.removeCallbacks(fontTimeoutCallback)
                        applyDefaultSettings(data)
                    }
                } catch (e: Exception) {
                    com.obvomex.baselibrary.utils.CommonUtils.showLogs("[DynamicFontManager] \u274c Error initializing fonts from settings: ${e.message}")
                    // Error occurred, proceed without font changes
                    fontInitializationHandler.removeCallbacks(fontTimeoutCallback)
                    applyDefaultSettings(data)
                }
            }
        } else {
            CartNavigator.showError(this, getString(R.string.CONFIG_ERROR))
        }
    }


    /**
     * Applies store settings
     */
    fun applyDefaultSettings(data: DefaultData?) {
        // Null data shows the configuration error and goes no further.
        if (data != null) {
            // Prefetches the dashboard and resolves the language before the monetization step.
            fun proceed() {
                StartupAction(4, data, this).invoke()
            }

            ApiInventory.IS_BASE_V2_ENABLED = data.api_v2_status == 1
            ApiInventory.BASE_URL_V1 = data.api_v1_baseurl ?: ApiInventory.BASE_URL_V1
            ApiInventory.BASE_URL_V2 = data.api_v2_baseurl ?: ApiInventory.BASE_URL_V2
            API.HOME_URL = data.home_url.toString().replace("https://", "")

            // Ensures api_version_info is never null when the settings URL is read below and when
            // the data is persisted.
            if (data.api_version_info == null) {
                data.api_version_info = ApiVersionInfo()
            }

            // Persisted again after handleDefaultData's write, now including the defaulted
            // api_version_info.
            ApiData.instance.setDefaultData(
                requireContext(),
                Gson().toJson(data)
            )

            // Store settings are fetched only for service 5 or 6 while online, given a settings
            // URL; every other case proceeds at once. The observer below also calls proceed, so on
            // that path handleAppMonetization can run both directly and again when settingsLiveData
            // emits.
            if (!(data.service == 5 || data.service == 6) || !NetworkUtils.isInternetAvailable(
                    requireContext()
                )
            ) {
                proceed()
            } else {
                val settingsUrl = data.api_version_info?.api_ams_wc_get_all_settings?.apiUrl
                if (settingsUrl != null) viewModel.fetchSecondaryPage(settingsUrl) else proceed()
            }

            // LiveData.observe must be called on the main thread, hence runOnUiThread. Null
            // settings are ignored, so only a loaded value continues the chain here.
            requireActivity().runOnUiThread {
                // Continues once the store settings have been loaded
                viewModel.settingsLiveData.observe(viewLifecycleOwner) { settings ->
                    // Stores the settings, then goes on as proceed does.
                    if (settings != null) DispatchLambda(24, this, StartupAction(4, data, this)).invoke(settings)
                }
            }
        } else {
            CartNavigator.showError(this, getString(R.string.CONFIG_ERROR))
        }
    }

    /**
     * Shows the app open ads one after another, starting at index [i],
     * then continues past the splash screen.
     */
    fun showAppOpenAds(
        i: Int,
        appOpenAds: ArrayList<AppMonetizationDataItem>,
        savedLocalData: DefaultData?
    ) {
        // Attached: ad i is shown, and ChainedAction continues the chain. Not attached: the
        // remaining indices are stepped through without showing ads until the last one calls
        // proceedAfterSplash, so three ads with a detached fragment at 0 go 0, 1, 2 and then
        // proceed.
        if (isAdded && !isDetached)
            requireActivity().runOnUiThread {
                // Checked again because the posted block can run after the fragment has left.
                if (isAdded && !isDetached) {
                    loader.showAppOpenAds(
                        requireContext(),
                        appOpenAds,
                        i,
                        ChainedAction(i, ArrayList<Any>(appOpenAds), this, savedLocalData!!)
                    )
                }
            }
        else
            if (i == appOpenAds.size - 1)
                proceedAfterSplash(savedLocalData)
            else
                showAppOpenAds(i + 1, appOpenAds, savedLocalData)
    }

    fun handleAppMonetization(savedLocalData: DefaultData?) {
        val savedDefaultData = Gson().toJson(savedLocalData)
        // Null data, or a failed serialization, ends on the configuration error instead of the
        // start screen.
        if (savedLocalData != null) {
            if (savedDefaultData != null) {
                if (savedLocalData.theme?.app_monetization?.app_monetization_data != null) {
                    // The full monetization list is stored before filtering, so every ad type is
                    // saved, not only app open ads.
                    ApiData.instance.setAdvertisementsData(
                        requireContext(),
                        savedLocalData.theme?.app_monetization?.app_monetization_data!!
                    )
                    // The status match ignores case but the type match is exact: status "Active"
                    // with type "app_open" is kept, type "App_Open" is dropped.
                    val appOpenAds = savedLocalData.theme?.app_monetization?.let {
                        it.app_monetization_data?.filter { ad ->
                            ad.ad_status.equals(
                                "active",
                                ignoreCase = true
                            ) && ad.type == "app_open"
                        } as ArrayList<AppMonetizationDataItem>?
                    }

                    // With no active app open ads, startup moves straight on; otherwise the chain
                    // starts at index 0.
                    if (appOpenAds == null || appOpenAds.isEmpty()) {
                        proceedAfterSplash(savedLocalData)
                    } else {
                        showAppOpenAds(
                            0,
                            appOpenAds,
                            savedLocalData
                        )
                    }
                } else {
                    proceedAfterSplash(savedLocalData)
                }
            } else {
                CartNavigator.showError(this, getString(R.string.CONFIG_ERROR))
            }
        } else {
            CartNavigator.showError(this, getString(R.string.CONFIG_ERROR))
        }
    }

    fun proceedAfterSplash(savedLocalData: DefaultData?) {
        // The step runs later on the main looper and checks that the fragment is still attached;
        // it routes through the store choice (multisite) or straight to routeToStartScreen.
        Handler(Looper.getMainLooper()).post(StartupTask(this, savedLocalData, 0))
    }

    /**
     * Navigates the user to the first screen.
     */
    fun routeToStartScreen(savedLocalData: DefaultData) {
        val CONSENT = savedLocalData.theme?.subscription_add_ons?.consent_form_feature

        // True means consent has not been recorded yet: the flag is false or absent.
        val consent = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("consentData", false) == false

        val multiStore = savedLocalData.multisite_connected_stores
        var cartList: ArrayList<MultisiteConnectedStores> = ArrayList()

        if (multiStore != null) {
            for (store in multiStore) {
                if (store.is_parent == 1) {
                    cartList.add(store)
                }
            }
        }
        if (!cartList.isNullOrEmpty()) {
            if (cartList[0].show_on_every_launch == 1) {

            } else {
            }
        }
        // The consent form needs status 1, form_bool 1 and no stored consent; the return stops
        // both the login gate and the home navigation.
        if (CONSENT?.status == 1 && CONSENT.data?.form_bool == 1 && consent) {
            navigateTo(ConsentFragment())
            return
        }

        // The login gate applies when login is the first screen or guest browsing is off. Example:
        // guest browsing 0, not logged in, login module enabled and store_authorization 1 opens
        // LoginFragment; any one of the three exemptions lets startup pass.
        if (savedLocalData.theme?.app_settings?.general_settings?.is_login_first_screen == 1 || savedLocalData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 0) {

            val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
            if (isLoggedIn || savedLocalData.theme?.app_settings?.general_settings?.disable_login_signup_module == 1 || savedLocalData.store_authorization == 0) {
            } else {
                navigateTo(LoginFragment())
                return
            }

        }
        val delay = 1000L
        // After one second the home screen opens through navigateToHomeFragment, but only if the
        // fragment is still added when the timer fires.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded)
                navigateToHomeFragment(HomeFragment())
        }, delay)
    }


}
