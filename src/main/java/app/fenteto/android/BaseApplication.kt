/*
 * Builds process-wide state when the application starts: a plain and an encrypted preference
 * store, the device id stored in API.UDID, language utilities, multidex, and a Play Billing client
 * whose purchase updates go to purchaseListener. onCreate runs these steps between the two
 * AppStartMetrics calls, so start-up timing covers all of them. BaseActivity reads
 * encryptedSharedPrefs after this has run, and reading any lateinit field before onCreate assigns
 * it throws UninitializedPropertyAccessException.
 */
package app.fenteto.android

import android.content.SharedPreferences
import android.util.Log
import android.provider.Settings
import androidx.compose.runtime.internal.StabilityInferred
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.fenteto.android.network.API
import app.transport.cct.MultiplexedAdapter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import io.sentry.android.core.performance.AppStartMetrics
import theme.SecurePreferences
import java.lang.ref.WeakReference

@StabilityInferred(parameters = 0)
open class BaseApplication : MultiDexApplication() {

    /** The screen that waits for a purchase result (a PurchaseCallback); see launchBillingFlow. */
    var weakApplicationRef: WeakReference<*>? = null

    /**
     * Built from this application and a kind code, then handed to the billing builder as the one
     * listener for purchase updates.
     */
    val purchaseListener = MultiplexedAdapter(this, 24)

    lateinit var billingClient: BillingClient

    lateinit var prefs: SharedPreferences
    lateinit var encryptedSharedPrefs: SecurePreferences

    override fun onCreate() {
        // Called before super.onCreate, so the start metric covers framework initialisation as
        // well.
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()

        // Regular prefs
        prefs = applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", MODE_PRIVATE)

        // Encrypted prefs
        encryptedSharedPrefs = SecurePreferences(this)

        val clientId = prefs.getString("AMS_CLIENT_ID", "")
        val clientSecret = prefs.getString("AMS_CLIENT_SECRET", "")

        API.UDID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        AMSLanguageUtils.init(applicationContext)
        MultiDex.install(this)
        if (purchaseListener == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }
        // Pending purchases are turned on for one-time products only.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(purchaseListener)
            .build()
        // The setup result and any disconnect are only logged, and nothing here reconnects, so
        // billing calls made later may find the client unconnected.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                Log.d("BaseApplication", "Billing setup finished: ${result.responseCode} ${result.debugMessage}")
            }

            override fun onBillingServiceDisconnected() {
                Log.d("BaseApplication", "Billing service disconnected")
            }
        })
        AppStartMetrics.onApplicationPostCreate(this)
    }
}
