package app.fenteto.android.network.models.defaultData

/**
 * Root of the store's default data (GET <DEFAULT_BASE_URL_V2>/api/default), cached as "default_data". Every later endpoint comes from api_version_info.
 */
data class DefaultData(
    val theme: Theme? = null,
    var api_version_info: ApiVersionInfo? = null,
    var api_v2_status: Int? = null,
    val api_v1_baseurl: String? = null,
    val api_v2_baseurl: String? = null,
    val home_url: String? = null,
    val service: Int? = null,
    val store_authorization: Int? = null,
    val currency: String? = null,
    val currency_symbol: String? = null,
    val date_format: String? = null,
    val language: String? = null,
    val user_id: Int? = null,
    val app_id: String? = null,
    val aws_url: String? = null,
    val aws_directory: AwsDirectories? = null,
    val multisite_connected_stores: List<MultisiteConnectedStores>? = null,
    val active_plugins: List<ActivePlugin> = emptyList()
)
