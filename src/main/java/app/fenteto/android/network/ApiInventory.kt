package app.fenteto.android.network

/**
 * The store's base URLs. The default comes from the Java system property `store.base.url`
 * (a run points it at its store server), else `http://localhost:8080`; the default data later
 * replaces [BASE_URL_V1]/[BASE_URL_V2] with the addresses the store sends.
 */
object ApiInventory {

    /** Name of the system property that holds the store's base URL. */
    const val BASE_URL_PROPERTY: String = "store.base.url"

    /**
     * Used when the property is unset or blank after trimming. Like the property's value, it has
     * no trailing slash, so callers can append "/init" or "/api/default" directly.
     */
    private const val FALLBACK_BASE_URL: String = "http://localhost:8080"

    /** The configured base URL without a trailing slash; read on every call. */
    @JvmStatic
    fun configuredBaseUrl(): String =
        System.getProperty(BASE_URL_PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }?.trimEnd('/')
            ?: FALLBACK_BASE_URL

    /** Base URL of the v1 API. */
    @JvmField
    var BASE_URL_V1: String = configuredBaseUrl()

    /** Base URL of the v2 API; the init data is read from `BASE_URL_V2/init`. */
    @JvmField
    var BASE_URL_V2: String = configuredBaseUrl()

    /** Where the default data is read from (`DEFAULT_BASE_URL_V2/api/default`). */
    @JvmStatic
    val DEFAULT_BASE_URL_V2: String
        get() = configuredBaseUrl()

    /** Set from the default data's `api_v2_status == 1`. */
    @JvmField
    var IS_BASE_V2_ENABLED: Boolean = true
}
