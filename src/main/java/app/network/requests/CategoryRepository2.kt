package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import repository.BaseRepository

/** Repository of the product category screen. */
class CategoryRepository2(
    val api: ApiInterface,
    val database: AppDatabase,
    val networkManager: NetworkManager
) : BaseRepository() {

    /** The product category tree at [url] (`get_all_categories?category=…`). */
    suspend fun getProductCategories(url: String) =
        safeApiCall { api.getProductCategories(url, buildHeaders()) }
}
