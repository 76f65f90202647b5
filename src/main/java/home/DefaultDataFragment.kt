/*
 * Fetches the app's default configuration at startup, stores it, applies its theme and language,
 * and then decides which screen comes next. loadDefaultData gets the data through the view model
 * when online, or reads the stored copy when offline. Both paths end in processDefaultData, which
 * saves the data, updates the ApiInventory base URLs and, for services 5 and 6, loads the full
 * settings before invoking a StartupAction. showAdForItem and handleMultisiteRouting lead to
 * routeToNextScreen, which adds a start, consent or login child fragment or launches HomeActivity.
 * onCreate registers the fragment with its host activity, and onDestroyView undoes the status bar
 * style set in onViewCreated.
 */
package home

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.support.BaseFragment
import app.loader.DefaultDataViewModel
import app.network.requests.DefaultDataRepository
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentDefaultErrorBinding
import app.fenteto.android.interfaces.NetworkListener
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.ApiInventory
import app.fenteto.android.network.models.customerLanguage.CustomerLanguageModel
import app.fenteto.android.network.models.defaultData.ApiAmsWcGetAllSettings
import app.fenteto.android.network.models.defaultData.ApiVersionInfo
import app.fenteto.android.network.models.defaultData.AppMonetizationDataItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.ui.activities.AnimationActivity
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.gson.Gson
import ads.NativeAdLoader
import io.sentry.Sentry
import kotlinx.coroutines.launch
import theme.CartNavigator
import theme.NetworkUtils
import theme.ThemeColors
import java.util.Locale

/**
 * Implements NetworkListener so the host can call refresh. The type arguments tie the base class
 * to this view model, the error-layout binding and the repository built in createUiState.
 */
class DefaultDataFragment : BaseFragment<DefaultDataViewModel, FragmentDefaultErrorBinding, DefaultDataRepository>(),
    NetworkListener {

    /**
     * A single loader is reused for every ad in showAdForItem, and each step overwrites its
     * adUnitId before loading.
     */
    val interstitialAd = NativeAdLoader()

    override fun provideApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentDefaultErrorBinding {
        return FragmentDefaultErrorBinding.inflate(inflater, parent, false)
    }

    override fun createUiState(): DefaultDataRepository {
        // The repository wraps an ApiInterface built by the base class's remoteDataSource.
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        return DefaultDataRepository(api)
    }

    override fun getViewModelClass() = DefaultDataViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each supported host stores this fragment in its defaultDataFragment field. HomeActivity
        // and MainActivity also hide their header or all-apps view. Any other host gets no
        // reference and nothing is hidden.
        when (requireActivity()) {
            is HomeActivity -> {
                (requireActivity() as HomeActivity).defaultDataFragment = this
                (requireActivity() as HomeActivity).setHeaderVisibility(View.GONE)
                (requireActivity() as HomeActivity).mBinding.imgAllApps.visibility = View.GONE
            }

            is MainActivity -> {
                (requireActivity() as MainActivity).defaultDataFragment = this
                (requireActivity() as MainActivity).allAps.visibility = View.GONE
            }

            is AnimationActivity -> {
                (requireActivity() as AnimationActivity).defaultDataFragment = this
            }
        }
        // The callback is bound to this fragment's lifecycle, so while the fragment is started,
        // back finishes the host activity instead of popping the back stack.
        activity?.onBackPressedDispatcher?.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This undoes the dark status bar icons set in onViewCreated. On API 30 and above only the
        // light-status-bar appearance is cleared, and older versions clear only the same bit in
        // systemUiVisibility.
        if (activity is HomeActivity) {
            (activity as HomeActivity).resetStatusBar()
        } else {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    requireActivity().window?.insetsController?.let { controller ->
                        controller.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    }
                }

                else -> {
                    // ANDing with the inverted flag clears only the light-status-bar bit and keeps
                    // every other systemUiVisibility bit as it was.
                    @Suppress("DEPRECATION")
                    requireActivity().window.decorView.systemUiVisibility =
                        requireActivity().window.decorView.systemUiVisibility and
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // HomeActivity styles its own status bar through updateStatusBar(false). Other hosts get
        // dark status bar icons set directly here.
        if (activity is HomeActivity) {
            (activity as HomeActivity).updateStatusBar(false)
        } else {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    requireActivity().window?.insetsController?.let { controller ->
                        controller.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    }
                }

                else -> {
                    // Below API 30 the whole systemUiVisibility value is replaced by this one
                    // flag, so any other flags on the decor view are cleared.
                    @Suppress("DEPRECATION")
                    requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }

        // MainActivity then runs its own updateStatusBar after the styling above.
        if (activity is MainActivity) {
            (activity as MainActivity).updateStatusBar()
        }

        // The root takes the theme's default background colour, converted from a Compose Color to
        // an ARGB int.
        binding.defaultRoot.setBackgroundColor(
            AMSThemeColorUtils.getDefaultBackgroundColor().toArgb()
        )

        // The first load starts once the view exists. Pull-to-refresh and a tap on the inner
        // layout repeat the same load.
        lifecycleScope.launch {
            loadDefaultData()
        }

        binding.swipeRefresh.setOnRefreshListener {
            loadDefaultData()
        }

        binding.innerLayout.setOnClickListener {
            loadDefaultData()
        }
    }

    /** The host activity calls this when the network is back: the start data loads again. */
    override fun refresh() = loadDefaultData()

    fun loadDefaultData() {
        // When offline, the copy saved by an earlier processDefaultData is used. If ApiData
        // returns null, processDefaultData shows only the parsing error message.
        if (NetworkUtils.isConnected(requireContext())) {
            val viewModel = viewModel as DefaultDataViewModel
            // The URL is always built from DEFAULT_BASE_URL_V2, not from the BASE_URL_V2 that
            // processDefaultData assigns.
            val url = "${ApiInventory.DEFAULT_BASE_URL_V2}/api/default"
            viewModel.loadData(url)
            // The earlier observer is removed before a new one is added, so a single later result
            // runs processDefaultData once.
            viewModel.defaultDataResult.removeObservers(viewLifecycleOwner)
            viewModel.defaultDataResult.observe(viewLifecycleOwner) { result ->
                binding.swipeRefresh.isRefreshing = false
                processDefaultData(result)
            }
        } else {
            val result = ApiData.getInstance().getDefaultData(requireContext())
            processDefaultData(result)
        }
    }

    /** Default data that arrived for this screen (androidx.room.e 25): processed as any other. */
    fun onDefaultDataReceived(data: DefaultData) = processDefaultData(data)

    /**
     * The data is saved as JSON, and the rest of the method works on a new object parsed back from
     * that JSON. A null argument leads only to an error message.
     */
    fun processDefaultData(data: DefaultData?) {
        if (data != null) {
            // The JSON is stored at once so the offline branch of loadDefaultData can reuse it. It
            // is stored again further down, after api_version_info has been filled in.
            val json = Gson().toJson(data)
            ApiData.getInstance().setDefaultData(requireContext(), json)

            val gson = Gson()
            val result: DefaultData = gson.fromJson(json, DefaultData::class.java)
            ThemeColors.applyTheme(result, requireContext())

            val languageData = result.theme?.subscription_add_ons?.language_support_feature
            // The language block runs only when the language support feature's status is exactly
            // 1. Otherwise the locale is left unchanged.
            if (languageData?.status == 1) {
                val preference =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val selectedLanguage = preference.getString("selected_language_code", "").toString()
                // Without a stored selection, fall back to the app's default language
                val local = if (selectedLanguage.isEmpty() || selectedLanguage == "0") {
                    // The app language keeps only its part before the first underscore. For
                    // example, "fr_FR" gives "fr".
                    result.language.toString().split('_').first()
                } else selectedLanguage

                var defaultLocal = ""

                val languageList = NetworkUtils.getLanguageModels()
                val filteredLanguages = mutableListOf<CustomerLanguageModel>()
                // A language matches when the part before the first underscore of its systemCode
                // or its code equals local, ignoring case. For local "fr", both "fr_FR" and "FR"
                // match.
                for (language in languageList) {
                    val systemCode = language.systemCode.split('_').first()
                    val code = language.code.split('_').first()
                    if (systemCode.equals(
                            local,
                            true
                        ) || (code.equals(local, true))
                    ) filteredLanguages.add(language)
                }

                // The first match wins. Its systemCode is cut at "_" or else at "-", so "en_US"
                // gives "en" and "pt-BR" gives "pt". Its name is stored under "language". With no
                // match, "English" and "en" are used.
                if (filteredLanguages.isNotEmpty()) {
                    defaultLocal = filteredLanguages.first().systemCode
                    if (defaultLocal.contains("_")) {
                        defaultLocal = defaultLocal.split("_").first()
                    } else if (defaultLocal.contains("-")) {
                        defaultLocal = defaultLocal.split("-").first()
                    }
                    preference.edit {
                        putString("language", filteredLanguages.first().name)
                    }
                } else {
                    preference.edit {
                        putString("language", "English")
                    }
                    defaultLocal = "en"
                }

                preference.edit {
                    putString("local", defaultLocal)
                }

                // The chosen locale becomes the JVM default, and it is applied with its layout
                // direction to the host's Resources configuration.
                val languageDefines = Locale(defaultLocal)
                val resources: Resources = resources
                val configuration = resources.configuration
                val displayMetrics = resources.displayMetrics
                Locale.setDefault(languageDefines)
                configuration.setLayoutDirection(languageDefines)
                resources.updateConfiguration(configuration, displayMetrics)
            }

            // Prefetches the dashboard, shows the store's app-open ads, then routes on
            // (handleMultisiteRouting).
            val action = StartupAction(data, null, this)

            // The base URLs are overwritten only when the response supplies them. The v2 flag is
            // set from api_v2_status, so any value other than 1 turns it off. These globals are
            // set before action can run.
            ApiInventory.apply {
                IS_BASE_V2_ENABLED = result.api_v2_status == 1
                BASE_URL_V1 = result.api_v1_baseurl ?: BASE_URL_V1
                BASE_URL_V2 = result.api_v2_baseurl ?: BASE_URL_V2
            }

            // A missing api_version_info is replaced by an empty ApiVersionInfo before storing, so
            // the stored copy always contains this field.
            if (result.api_version_info == null) result.api_version_info = ApiVersionInfo()
            ApiData.getInstance()
                .setDefaultData(requireContext(), Gson().toJson(result))

            // Services 5 and 6 need the full settings before routing
            val settingsUrl = result.api_version_info?.api_ams_wc_get_all_settings?.apiUrl
            // For example, service 5 with a settings URL loads the settings and defers action.
            // Service 5 without a URL, or service 3, runs action at once.
            val needsSettings = (result.service == 5 || result.service == 6) && settingsUrl != null
            if (needsSettings) {
                val viewModel = viewModel as DefaultDataViewModel
                // The non-null assertion holds because needsSettings already requires settingsUrl
                // to be non-null.
                viewModel.loadApiData(settingsUrl!!)
            } else {
                action()
            }

            val viewModel = viewModel as DefaultDataViewModel
            // This observer fires for every settings emission and calls action() each time,
            // whether the result is null or not. It replaces any earlier one and is registered
            // only when the settings are loaded above, where action() has not run yet.
            viewModel.settingsResult.removeObservers(viewLifecycleOwner)
            if (needsSettings) viewModel.settingsResult.observe(viewLifecycleOwner) { apiResult ->
                if (apiResult != null) {
                    // Both the raw settings text and the ApiAmsWcGetAllSettings parsed from it are
                    // stored before action runs.
                    ApiData.getInstance().setAllSettingsJSON(requireContext(), apiResult.toString())
                    val currencyData =
                        Gson().fromJson(apiResult, ApiAmsWcGetAllSettings::class.java)
                    ApiData.getInstance().setAllSettings(requireContext(), currencyData)
                }
                action()
            }
        } else CartNavigator.showMessage(this, getString(R.string.error_occurred_in_json_parsing))
    }

    /**
     * Loads the ads one after another. Each load's callback moves to the next index, and after the
     * last one routing continues with handleMultisiteRouting. With two items, index 0 loads, then
     * index 1, then routing runs. Index must be within the list and every item must be an
     * AppMonetizationDataItem, or the cast or index access throws.
     */
    fun showAdForItem(index: Int, arrayList: ArrayList<*>, result: DefaultData) {
        val item = arrayList[index] as AppMonetizationDataItem
        interstitialAd.adUnitId = item.android_ad_unit_id
        interstitialAd.load(requireActivity()) {
            if (index + 1 < arrayList.size) {
                showAdForItem(index + 1, arrayList, result)
            } else {
                handleMultisiteRouting(result)
            }
        }
    }

    /**
     * Routing goes straight to routeToNextScreen when multisite selection is skipped, the
     * multisite feature status is not 1, or there are no connected stores. Any exception here is
     * sent to Sentry and printed, and no screen is opened.
     */
    fun handleMultisiteRouting(result: DefaultData) {
        try {
            if (!NetworkUtils.skipMultisiteSelection) {
                val multisiteSupportFeature =
                    result.theme?.subscription_add_ons?.multisite_support_feature?.status
                if (multisiteSupportFeature != null && multisiteSupportFeature == 1) {
                    val multisiteConnectedStore =
                        result.multisite_connected_stores?.toMutableList()
                    if (multisiteConnectedStore != null && !multisiteConnectedStore.isNullOrEmpty()) {
                        // The device country comes from the configuration locale. The non-null
                        // assertion throws if the context is gone, and that exception ends in the
                        // catch below.
                        val countryCode =
                            this.context?.resources?.configuration?.locale?.country!!
                        val countryCodeCount =
                            multisiteConnectedStore.filter { item ->
                                item.country_iso?.equals(
                                    countryCode,
                                    true
                                ) == true
                            }
                        val filteredStore =
                            multisiteConnectedStore.firstOrNull { item ->
                                item.country_iso?.equals(
                                    countryCode,
                                    true
                                ) == true
                            }
                        // Exactly one store matches the device country and it has a client_id.
                        // show_on_every_launch of the first store in the list then decides. With
                        // stores [US, DE] and country DE, stores[0] is US, and its flag picks the
                        // start screen or routing.
                        if (countryCodeCount.count() == 1 && filteredStore?.client_id != null) {
                            if (multisiteConnectedStore[0].show_on_every_launch == 1) {
                                openStartFragment()
                            } else {
                                routeToNextScreen(result)
                            }
                        } else {
                            // With zero or several matches, the start screen opens on every
                            // launch, or on first launch while the "multiSite" preference is still
                            // false. Otherwise routing continues.
                            if (multisiteConnectedStore[0].show_on_every_launch == 1) {
                                openStartFragment()
                            } else if (multisiteConnectedStore[0].show_on_first_launch == 1
                                && this.context?.let {
                                    !it.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                        .getBoolean("multiSite", false)
                                } == true
                            ) {
                                openStartFragment()
                            } else {
                                routeToNextScreen(result)
                            }
                        }
                    } else routeToNextScreen(result)
                } else routeToNextScreen(result)
            } else routeToNextScreen(result)
        } catch (e: Exception) {
            Sentry.captureException(e)
            e.printStackTrace()
        }
    }

    /**
     * StartFragment is added as a child with fromStart set to true in its arguments.
     */
    fun openStartFragment() {
        val startFragmentinstance = StartFragment()
        val startFragmentbundle = Bundle()
        startFragmentbundle.putBoolean("fromStart", true)
        startFragmentinstance.arguments = startFragmentbundle
        addChildFragment(startFragmentinstance)
    }

    /**
     * The order of checks is consent first, then login, then HomeActivity. Only one of the three
     * happens per call.
     */
    fun routeToNextScreen(result: DefaultData) {
        // Consent form
        val consentFormFeature = result.theme?.subscription_add_ons?.consent_form_feature
        // A missing consent feature or form_bool counts as no consent form. This method is also
        // called from the ad chain outside the try
        // block.
        if (consentFormFeature?.status == 1 && consentFormFeature?.data?.form_bool == 1 &&
            !requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("consentData", false)
        ) {
            // The consent form is shown only when the feature status and form_bool are both 1 and
            // the stored "consentData" flag is still false.
            addChildFragment(ConsentFragment())
        } else {
            // Auth handling
            val enableLogin =
                result.theme?.app_settings?.general_settings?.is_login_first_screen == 1
            // forceLogin is true only when guest_browsing_allowed_bool is exactly 0. A null value
            // counts as guest browsing allowed.
            val forceLogin =
                result.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 0

            // Login is shown only when it is enabled or guest browsing is disabled, the user is
            // not logged in, the module is not disabled, and store_authorization is not 0. An
            // absent disable_login_signup_module counts as not disabled.
            if ((enableLogin || forceLogin) &&
                !requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false) &&
                result.theme?.app_settings?.general_settings?.disable_login_signup_module != 1 &&
                result.store_authorization != 0
            ) {
                // LoginFragment is added as a child, and HomeActivity is not started from this
                // call.
                addChildFragment(LoginFragment())
            } else {
                // The start of HomeActivity is delayed by one second. If the fragment is detached
                // by then, nothing is started.
                Handler(Looper.getMainLooper()).postDelayed({
                    // isAdded is checked before requireContext, because requireContext throws once
                    // the fragment is detached.
                    if (isAdded) startActivity(Intent(requireContext(), HomeActivity::class.java))
                }, 1000L)
            }
        }
    }
}
