package app.fenteto.android.network

/**
 * Build-wide switches and the store credentials the requests send.
 *
 * The client id and secret start empty and are filled at start-up from the prefs the multisite
 * choice or the demo login saved (SplashFragment, StartupTask).
 */
object API {

    /** Store client id sent with every request (prefs `client_id`). */
    @JvmField
    var AMS_CLIENT_ID: String = ""

    /** Store client secret sent with every request (prefs `client_secret`). */
    @JvmField
    var AMS_CLIENT_SECRET: String = ""

    /** Admin token of the demo builds' "my apps" screens, sent as a bearer token. */
    @JvmField
    var AMSAdminToken: String = ""

    /**
     * Backend environment: "test", "dev" and "stage" pick those hosts for the WordPress and
     * WooCommerce product types; any other value means production.
     */
    @JvmField
    var AMS_ENVIRONMENT: String = "live"

    /** Demo builds ask for an admin login and list the admin's apps before a store is loaded. */
    @JvmField
    var IS_DEMO: Boolean = false

    /** Builds made for the browser preview service skip update prompts and the apps button. */
    @JvmField
    var APPETIZE_BUILD: Boolean = false

    /** Version shown on the appearance screen. */
    const val APP_CODE_VERSION: String = "1.0.0"

    /** The store's home host without its scheme, set from the default data's `home_url`. */
    @JvmField
    var HOME_URL: String = ""

    /** This device's id (ANDROID_ID), sent with every request; set by BaseApplication. */
    @JvmField
    var UDID: String? = null

    /**
     * The store product. "shopify" skips the async dashboard, "woocommerce"/"wordpress" read the
     * init data from fixed hosts; any other value, like this one, reads it from
     * [ApiInventory.BASE_URL_V2] and keeps the dashboard.
     */
    @JvmField
    var appProductType: String = "store"

    /** 1 subscribes the app to its push topic at start-up. */
    @JvmField
    var isPushNotificationEnable: Int = 0
}
