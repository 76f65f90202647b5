/*
 * Runs one of several startup or toggle actions chosen by kind, casting source and target to the
 * types that action needs; a source or target of the wrong type throws ClassCastException. Kinds
 * 0, 1 and 3 flip a flag on an option object and write a visibility value into a Compose
 * MutableState. Kind 2 handles default data for DefaultDataFragment: it may start an async
 * dashboard fetch, stores ad data, and then either shows the first active app-open ad or moves on
 * to multisite routing. Any other kind runs the same fetch for SplashFragment, but only when
 * online. When language support is on, it then resolves, saves, downloads and applies the app
 * language; otherwise it goes straight to monetization handling.
 */
package home

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import app.fenteto.android.dao.DispatchLambda
import androidx.room.support.MultiCaseLambda
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.customerLanguage.CustomerLanguageModel
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.ui.activities.MainActivity
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.loader.DefaultDataViewModel
import loader.FetchDashboardBlock
import loader.LoadDashboardBlock
import app.loader.RepositoryViewModel
import theme.NetworkUtils

/**
 * Runs one of several actions, chosen by [kind], on [source] and [target].
 */
class StartupAction(
    val kind: Int,
    val source: Any?,
    val target: Any?
) : () -> Unit {

    // The text argument is not used.
    constructor(data: DefaultData, extra: String?, fragment: DefaultDataFragment) : this(2, data, fragment)

    override fun invoke() {
        when (kind) {
        0 -> {
            // The new checked value is written to the option and also copied into the state, so
            // the two agree once this returns.
            val it = source as CheckedOption
            it.isChecked = !it.isChecked
            val vis = it.isChecked
            (target as MutableState<Boolean>).value = vis
        }
        1 -> {
            val it = source as RadioOption
            // Unlike kind 0, the state is negated from its own value and not copied from the
            // option flag. For example, a flag of false and a state of true become true and false.
            it.radioDefaultSelection = !it.radioDefaultSelection
            val vis = !(target as MutableState<Boolean>).value
            (target as MutableState<Boolean>).value = vis
        }
        2 -> {
            val it = source as DefaultData
            // Only services 4 and 5 can start the async dashboard fetch. Both the product type
            // check and a non-null dashboard URL must also pass.
            if (it.service == 4 || it.service == 5) {
                if (API.appProductType != "shopify") {
                    val asyncDashboard = it.api_version_info?.api_ams_wc_get_async_dashboard

                    if (asyncDashboard?.apiUrl != null) {
                        val fragment = target as DefaultDataFragment
                        val viewModel = fragment.viewModel as DefaultDataViewModel
                        val apiUrl = asyncDashboard.apiUrl
                        // launch returns at once, so the routing below does not wait for the
                        // fetch. The job is cancelled when this view model is cleared.
                        viewModel.viewModelScope.launch(
                            block = FetchDashboardBlock(viewModel, apiUrl, null)
                        )
                    }
                }
            }

            // Everything from here runs for every service, whether or not a fetch was started.
            val defaultFragment = target as DefaultDataFragment
            
            val advertisements = it.theme?.app_monetization?.app_monetization_data
            if (advertisements != null) {
                // All monetization data is stored first, even when none of it is an active
                // app-open ad.
                ApiData.instance.setAdvertisementsData(
                    defaultFragment.requireContext(),
                    advertisements
                )
                // An ad is kept when its status equals active in any case and its type is exactly
                // app_open. For example, Active and ACTIVE both pass, but a type of App_Open does
                // not.
                val filteredAds = it.theme?.app_monetization?.app_monetization_data?.let { ads ->
                        ArrayList(ads.filter { ad ->
                                ad.ad_status.equals(
                                    "active",
                                    ignoreCase = true
                                ) && ad.type.equals("app_open")
                            })
                }
                // If no ad matches, routing goes on directly. Otherwise the ad at index 0 is
                // shown, and the list and data are passed along with it.
                if (filteredAds.isNullOrEmpty()) {
                    defaultFragment.handleMultisiteRouting(it)
                } else {
                    defaultFragment.showAdForItem(0, filteredAds, it)
                }
            } else {
                defaultFragment.handleMultisiteRouting(it)
            }
        }
        // Same toggle as kind 1: the option flag and the state are each negated on their own.
        3 -> {
            val it = source as RadioOption
            it.radioDefaultSelection = !it.radioDefaultSelection
            val vis = !(target as MutableState<Boolean>).value
            (target as MutableState<Boolean>).value = vis
        }
        else -> {
            val it = source as DefaultData
            // Same fetch rule as kind 2, with a connectivity check added first and the splash
            // fragment's RepositoryViewModel used instead.
            if (it.service == 4 || it.service == 5) {
                val fragment = target as SplashFragment
                if (NetworkUtils.isConnected(fragment.requireContext())) {
                    if (API.appProductType != "shopify") {
                        val asyncDashboard = it.api_version_info?.api_ams_wc_get_async_dashboard
                        if (asyncDashboard?.apiUrl != null) {
                            val fragment = target as SplashFragment
                            val viewModel = fragment.viewModel as RepositoryViewModel
                            val apiUrl = asyncDashboard.apiUrl
                            viewModel.viewModelScope.launch(
                                block = LoadDashboardBlock(viewModel, apiUrl, null)
                            )
                        }
                    }
                }
            }
            val defaultFragment = target as SplashFragment
            // When language support is off, the whole language block is skipped and only
            // monetization handling runs.
            if (ApiData.instance.isLanguageEnabled(defaultFragment.requireContext())) {
                // If nothing is saved, this gives an empty string, which is handled further down.
                val savedLanguage = defaultFragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("selected_language_code", "")
                    .toString()
                // Takes a readiness flag. It is called with false directly when offline; when
                // online it is handed to MultiCaseLambda.
                val languageCallback = DispatchLambda(23, defaultFragment, it)
                // These Ref holders let the lambdas below read the values and change them.
                // shouldDoNothing starts as false.
                val shouldDoNothing = Ref.BooleanRef()
                val currentLanguage = Ref.ObjectRef<String>()
                currentLanguage.element = savedLanguage
                val savedLanguages = NetworkUtils.loadLanguages()
                // Keeps the text before the first underscore and falls back to en if that is
                // empty. For example, en_US gives en.
                val defaultLanguage = it.language.toString().split("_").first().ifEmpty { "en" }
                AMSLanguageUtils.setSourceLanguage(defaultLanguage)
                // An empty or 0 saved code is replaced by the data's language prefix, this time
                // without the en fallback. For example, an empty saved code with language fr_FR
                // gives fr.
                if (currentLanguage.element.isEmpty() || currentLanguage.element == "0") {
                    currentLanguage.element = it.language.toString().split("_")
                        .first()
                }

                // A saved language matches when the underscore prefix of its systemCode or of its
                // code equals the current code, ignoring case. For example, fr matches a
                // systemCode of fr_CA.
                val matchingLanguages: List<CustomerLanguageModel> = savedLanguages.filter { language ->
                    val systemCodePrefix = language.systemCode.split("_").first()
                    val codePrefix = language.code.split("_").first()
                    systemCodePrefix.equals(
                        currentLanguage.element,
                        ignoreCase = true
                    )
                            || codePrefix.equals(
                        currentLanguage.element,
                        ignoreCase = true
                    )
                }
                SentryLogcatAdapter.e(
                    "language*********************",
                    "Source - $savedLanguage - ${currentLanguage.element} - ${matchingLanguages.size}"
                )
                if (matchingLanguages.isNotEmpty()) {
                    // The first match wins. Its systemCode is cut at the first underscore, or
                    // failing that at the first hyphen, so pt_BR and pt-BR both give pt.
                    val defaultNewLanguage = matchingLanguages.first().systemCode.let {
                            if (it.contains("_")) {
                                it.split("_").first()
                            } else if (it.contains("-")) {
                                it.split("-").first()
                            } else {
                                it
                            }
                        }
                    currentLanguage.element = defaultNewLanguage
                    // The display name of the match is stored under language, which is a separate
                    // key from the code.
                    defaultFragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit {
                        putString(
                            "language",
                            matchingLanguages.first().name
                        )
                    }
                } else {
                    // With no match, the code becomes en and the stored name becomes English,
                    // whatever language the data named.
                    currentLanguage.element = "en"

                    defaultFragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit {
                        putString("language", "English")
                    }
                }
                // The resolved code is saved only when language selection is enabled; otherwise
                // the stored selected_language_code is left unchanged.
                if (it.theme?.app_settings?.general_settings?.enable_language_selection == 1) {
                    defaultFragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit {
                        putString(
                            "selected_language_code",
                            currentLanguage.element
                        )
                    }
                }
                SentryLogcatAdapter.e("language*********************", "- " + currentLanguage.element)
                // The already-downloaded check runs only when the host is MainActivity and the
                // shared flag is still false. Its result is reported through NetworkStatusHandler.
                if (defaultFragment.activity is MainActivity && !shouldDoNothing.element) {
                    AMSLanguageUtils.isLanguageAlreadyDownloaded(
                        currentLanguage.element,
                        NetworkStatusHandler(defaultFragment)
                    )
                }
                val isConnected = NetworkUtils.isConnected(defaultFragment.requireContext())
                if (isConnected) {
                    // The download result goes through MultiCaseLambda, which also receives the
                    // shared flag, the fragment and the callback.
                    AMSLanguageUtils.downloadExplicitly(
                        currentLanguage.element,
                        { ready -> MultiCaseLambda(shouldDoNothing, defaultFragment, 10, languageCallback).invoke(ready) }
                    )
                } else {
                    languageCallback(false)
                }
                if (defaultFragment.requireActivity() is MainActivity) {
                    if (defaultFragment.isAdded) {
                        // Posting to the main looper defers the apply until after this call
                        // returns. isAdded is checked again because the fragment may be detached
                        // before the post runs.
                        val mainHandler = Handler(Looper.getMainLooper())
                        // The host applies the resolved language (locale, layout direction).
                        mainHandler.post {
                            if (defaultFragment.isAdded) (defaultFragment.requireActivity() as MainActivity).applyLanguage(currentLanguage.element)
                        }
                    }
                }
            } else {
                // With language support off, the flow goes straight to monetization handling.
                defaultFragment.handleAppMonetization(it)
            }
        }
    }
    }
}
