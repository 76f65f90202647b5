package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import app.fenteto.android.network.models.postsData.PostsData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import repository.BaseRepository

/**
 * Repository of the custom page lists (blog categories, taxonomy terms and their posts), despite
 * its name.
 */
class PageListViewModelFactory(
    val api: ApiInterface,
    val database: AppDatabase,
    val networkManager: NetworkManager
) : BaseRepository() {

    /** The blog category tree at [url]. */
    suspend fun getBlogCategories(url: String) = safeApiCall { api.getAllBlogCategories(url, buildHeaders()) }

    /** The taxonomy terms or custom posts at [url], as JSON. */
    suspend fun getCustomPosts(url: String, query: Map<String, Any?> = emptyMap()) =
        safeApiCall { api.getCustomPosts(url, buildHeaders(), query.filterValues { it != null }) }

    /** A page of the posts at [url] with its [query]. */
    suspend fun getPosts(url: String, query: Map<String, Any?>) = safeApiCall {
        // Null values are dropped before sending; the answer is raw JSON, parsed on the next line.
        val json = api.getAllBlogsResponse(url, buildHeaders(), query.filterValues { it != null })
        // The anonymous TypeToken gives Gson the full type; a body that does not fit throws inside
        // the safeApiCall block.
        Gson().fromJson<PostsData>(json, object : TypeToken<PostsData>() {}.type)
    }
}
