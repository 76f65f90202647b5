package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import repository.BaseRepository as ViewModelFactory

/**
 * Groups the API, local database and connectivity check used by the online/offline loaders.
 */
class ContentRepository(
    val api: ApiInterface,
    val appDatabase: AppDatabase,
    val networkManager: NetworkManager
) : ViewModelFactory() {

    /** A page of the store's pages at [url] (`search`, `page`, `per_page`), or the cached page offline. */
    suspend fun getPages(url: String, query: HashMap<String, Any>) =
        safeApiCall { PaginatedPagesLoader(this, url, query)() }
}
