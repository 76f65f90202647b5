package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import repository.BaseRepository

/** Repository of the blog and custom-taxonomy category screens. */
class CategoryRepository(
    val api: ApiInterface,
    val database: AppDatabase,
    val networkManager: NetworkManager
) : BaseRepository() {

    /** The blog category tree at [url] (`get_all_blog_categories[/restBase]`). */
    suspend fun getBlogCategories(url: String) = safeApiCall { FetchDataRequest(this, url)() }

    /** The taxonomy terms or custom posts at [url] (`get_custom_posts…`), as JSON. */
    suspend fun getCustomPosts(url: String, query: Map<String, Any?> = emptyMap()) =
        safeApiCall { api.getCustomPosts(url, buildHeaders(), query.filterValues { it != null }) }
}
