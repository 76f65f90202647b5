/*
 * Base for the app's activities: it loads the admin token from encrypted prefs, logs lifecycle
 * changes through Sentry, and watches connectivity from onStart to onStop. It also offers helpers
 * for clearing the session, switching the locale and logging out. Subclasses supply setupViews and
 * setupData and receive network changes as the NetworkMonitor listener. onStart makes a fresh
 * monitor and registers it each time, and the final onStop unregisters that monitor, so each start
 * is paired with one stop. checkLoginAndNavigate uses the others in order: it starts background
 * jobs, clears the session, resets the language to English and opens AuthActivity.
 */
package app.fenteto.android.base

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.e
import app.support.BackgroundJob
import app.support.OfflineModeJob
import app.fenteto.android.BaseApplication
import app.fenteto.android.R
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiData
import app.fenteto.android.ui.activities.AuthActivity
import app.fenteto.android.utililty.NetworkMonitor
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import io.sentry.android.core.SentryLogcatAdapter
import app.util.PrefsUtils
import theme.NetworkUtils
import theme.ThemeColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.fenteto.android.utililty.NetworkMonitor as NetworkCallbackMonitor
import java.util.Locale

@StabilityInferred(parameters = 0)
abstract class BaseActivity : AppCompatActivity(), NetworkMonitor.OnNetworkStatusChangeListener {

    lateinit var connectivityManager: ConnectivityManager
    lateinit var networkMonitor: NetworkCallbackMonitor
    abstract fun setupViews()
    abstract fun setupData()

    /**
     * Stays empty until onCreate loads it; updateAllAppsVisibility treats an empty value as no
     * admin.
     */
    var adminToken: String = ""

    /**
     * Clears more than login data: the cart, recently viewed products, dashboard data, language
     * and multisite keys go as well.
     */
    fun clearSessionPrefs() {
        PrefsUtils.removePreference(this, "isLoggedIn")
        PrefsUtils.removePreference(this, "login_data")
        PrefsUtils.removePreference(this, "user_profile_data")
        PrefsUtils.removePreference(this, "cart_products")
        PrefsUtils.removePreference(this, "recently_viewed_products")
        PrefsUtils.removePreference(this, "local")
        PrefsUtils.removePreference(this, "language")
        PrefsUtils.removePreference(this, "multiSite")
        PrefsUtils.removePreference(this, "multisite_selected")
        PrefsUtils.removePreference(this, "selected_language_code")
        PrefsUtils.removePreference(this, "selected_language_name")
        PrefsUtils.removePreference(this, "dashboard_data")
    }

    /**
     * Picks a language from the code, the stored selection name and the language list, stores it
     * under language and local in CMS_SHARED_PREFERENCES, then applies it to this activity's
     * resources and RTL state.
     */
    fun applyLanguage(code: String) {
        var systemCode = ""
        var codes = code
        val languageList = NetworkUtils.getLanguageList()
        val selectedLanguageName =
            getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString(
                "selected_language_name",
                ""
            ).toString()

        // Without cached default_data the method does nothing: no prefs are written and the locale
        // is left as it is.
        if (getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString(
                "default_data",
                ""
            ).toString().isNotEmpty()
        ) {
            val defaultData = ApiData.instance.getDefaultData(this)
            // An empty code or "0" takes the part before "_" of the default language, so "de_DE"
            // gives "de".
            if (codes.isEmpty() || codes == "0") {
                codes =
                    defaultData?.language.toString().split("_").first()
            }
            if (selectedLanguageName.isEmpty()) {
                // An entry matches when the part before "_" of either its systemCode or its code
                // equals codes, ignoring case; only the first match is used.
                val matchingLanguage = languageList.filter { group ->
                    group.systemCode.split("_").first().equals(codes, ignoreCase = true) ||
                            group.code.split("_").first().equals(codes, ignoreCase = true)
                }
                systemCode = if (matchingLanguage.isNotEmpty()) {
                    // Keeps the text before the first "_", or before the first "-" when there is
                    // no "_", so "pt_BR" and "pt-BR" both give "pt".
                    val matchedCode = matchingLanguage.first().systemCode.let {
                        if (it.contains("_")) it.split("_").first()
                        else if (it.contains("-")) it.split("-").first()
                        else it
                    }
                    val selectedData = matchingLanguage.first().name
                    getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit().apply {
                        this.putString("language", selectedData)
                        this.apply()
                    }
                    matchedCode
                } else {
                    // With no match, the stored name becomes "English (UK)" and the locale becomes
                    // "en".
                    getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit().apply {
                        this.putString("language", "English (UK)")
                        this.apply()
                    }
                    "en"
                }
            } else {

                // Falls back to English if the stored name is no longer in the language list.
                val selectedLanguage =
                    languageList.firstOrNull { it.name == selectedLanguageName }?.systemCode?.let {
                        if (it.contains("_")) it.split("_").first()
                        else if (it.contains("-")) it.split("-").first()
                        else it
                    } ?: "en"
                systemCode = selectedLanguage.toString()

                getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit().apply {
                    this.putString("language", selectedLanguageName)
                    this.apply()
                }

            }

            // local is written on every path that gets this far, including the "en" fallbacks.
            getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit().apply {
                this.putString("local", systemCode)
                this.apply()
            }
            // The locale has only a language part, so resources with a region qualifier are not
            // chosen by it.
            val locale = Locale(systemCode)
            val resources =
                this.resources //Can be Activity Context or application Context or BaseActivity Context
            val displayMetrics = resources.displayMetrics
            Locale.setDefault(locale)
            val configuration = resources.configuration
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            resources.updateConfiguration(configuration, displayMetrics)

            // For example, "ar" gives RTL; the decor view's direction is changed only in the RTL
            // case, while AMSColorUtils is given the flag either way.
            if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                AMSColorUtils.setRTL(true)
            } else {
                AMSColorUtils.setRTL(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        // Load the admin token from the encrypted prefs
        if (adminToken.isEmpty()) {
            // Depends on BaseApplication.onCreate having assigned encryptedSharedPrefs; a missing
            // key leaves the token empty.
            val app = application as BaseApplication
            val secureData = app.encryptedSharedPrefs
             adminToken = secureData.getString("admin_token", "") ?: ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SentryLogcatAdapter.e(this::class.java.name, "DESTROYED")
    }

    /**
     * final, so subclasses cannot remove the lifecycle logging.
     */
    final override fun onPause() {
        super.onPause()
        SentryLogcatAdapter.e(this::class.java.name, "PAUSED")
    }

    override fun onResume() {
        super.onResume()
        SentryLogcatAdapter.e(this::class.java.name, "RESUMED")
    }

    override fun onStart() {
        super.onStart()
        SentryLogcatAdapter.e(this::class.java.name, "STARTED")
        connectivityManager =
            getSystemService("connectivity") as ConnectivityManager
        // A new monitor is made on every start, so the one that onStop unregisters is always the
        // one registered here.
        networkMonitor = NetworkCallbackMonitor(this)
        val networkRequest = NetworkRequest.Builder()
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkMonitor)
    }

    final override fun onStop() {
        super.onStop()
        SentryLogcatAdapter.e(this::class.java.name, "STOPPED")
        // Stop monitoring network changes
        connectivityManager.unregisterNetworkCallback(networkMonitor)
    }

    fun updateAllAppsVisibility(imgAllApps: AMSFloatingView) {
        // Shown only in demo builds that are not Appetize builds, while the network is up and an
        // admin token is present; if any one of these fails, the view is hidden.
        imgAllApps.visibility = if (API.IS_DEMO && !API.APPETIZE_BUILD && NetworkUtils.isNetworkAvailable(this) &&
            adminToken.isNotEmpty()
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }


    /**
     * Online, it logs out and opens AuthActivity; offline, nothing is cleared and only the network
     * message is passed on, with a callback that forwards the result to e(this, 5).
     */
    fun checkLoginAndNavigate() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (ThemeColors.offlineModeEnabled) {
                // Each job gets its own new IO scope that is not tied to this activity, so it
                // keeps running after the activity is destroyed.
                CoroutineScope(Dispatchers.IO).launch(
                    block = OfflineModeJob(this, null)
                )
            }
            CoroutineScope(Dispatchers.IO).launch(
                block = BackgroundJob(2, null)
            )
            NetworkUtils.isLoggedIn = false
            clearSessionPrefs()
            // "en" is neither empty nor "0", so the default language is skipped and only the list
            // match or the English fallback applies.
            applyLanguage("en")
            val intent = Intent(this, AuthActivity::class.java)
            val b = Bundle()
            b.putBoolean("from_app_launch", false)
            intent.putExtras(b)
            startActivity(intent)
        } else {
            AMSLanguageUtils.downloadLanguageStaticModel(
                getString(R.string.network_message),
                { message -> e(this, 5).invoke(message) }
            )
        }
    }
}
