package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository as ViewModelFactory

/**
 * Holds only the ApiInterface, so home requests are online-only with no database fallback.
 */
class HomeRepository(val api: ApiInterface) : ViewModelFactory() {

    /** The init data at [url] (`BASE_URL_V2/init`): when the store's data last changed. */
    suspend fun initData(url: String) = safeApiCall { InitDataLambda(this, url)() }

    /** The default data at [url] (`DEFAULT_BASE_URL_V2/api/default`). */
    suspend fun defaultData(url: String) = safeApiCall { DefaultDataLambda(this, url)() }

    /** The store settings at [url] (`get_all_settings`), loaded after the default data. */
    suspend fun pages(url: String) = safeApiCall { api.getAppSettings(url, buildHeaders()) }

    /** The home dashboard at [url] (`get_async_dashboard`). */
    suspend fun asyncDashboard(url: String) = safeApiCall { AsyncDashboardLambda(this, url)() }
}
