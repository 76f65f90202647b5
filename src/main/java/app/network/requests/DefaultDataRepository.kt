package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository

/**
 * Repository of the default-data (offline and error) screen: it reloads the default data, then
 * the store settings and the dashboard, as the splash screen does.
 */
class DefaultDataRepository(val api: ApiInterface) : BaseRepository() {

    /** The default data at [url] (`DEFAULT_BASE_URL_V2/api/default`). */
    suspend fun getDefaultData(url: String) = safeApiCall { api.getDefaultData(url, buildHeaders()) }

    /** The store settings at [url] (`get_all_settings`). */
    suspend fun getAppSettings(url: String) = safeApiCall { AppSettingsContinuation(this, url)() }

    /** The home dashboard at [url] (`get_async_dashboard`). */
    suspend fun getAsyncDashboard(url: String) = safeApiCall { api.getAsyncDashboard(url, buildHeaders()) }
}
