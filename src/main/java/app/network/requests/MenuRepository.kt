package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import repository.BaseRepository as ViewModelFactory

/** Repository for menu data with database and network manager. */
class MenuRepository(
    val api: ApiInterface,
    val database: AppDatabase,
    val networkManager: NetworkManager,
) : ViewModelFactory() {

    /** The primary or secondary menu at [url] in [locale]; offline, the cached menu. */
    suspend fun getMenu(url: String, locale: String, primary: Boolean) =
        safeApiCall { MenuFetchContinuation(this, url, locale, primary)() }
}
