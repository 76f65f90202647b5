package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import app.fenteto.android.network.models.postsData.PostsData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import repository.BaseRepository
import java.util.LinkedHashMap

/**
 * Repository of the post and page details screen: the item, its related posts and its bookmark.
 */
class Repository(
    val api: ApiInterface,
    val database: AppDatabase,
    val networkManager: NetworkManager
) : BaseRepository() {

    /** The page [pageId] at [url] (`get_pages`); [pageTitle] is sent when not empty. */
    suspend fun getPageDetails(url: String, pageId: String, pageTitle: String) = safeApiCall {
        // A LinkedHashMap keeps include[], page_id and page_title in the order they are put.
        val query = LinkedHashMap<String, String>()
        // The same id goes out as both include[] and page_id.
        query["include[]"] = pageId
        query["page_id"] = pageId
        // An empty title is left out entirely rather than sent as an empty value.
        if (pageTitle.isNotEmpty()) query["page_title"] = pageTitle
        api.getPageDetails(url, buildHeaders(), query)
    }

    /** The posts at [url] (`get_blogs`) matching [params] (`include[]`, `blog_id`, `embed`, …). */
    suspend fun getPostDetails(url: String, params: HashMap<String, String>) =
        safeApiCall { api.getPostDetails(url, buildHeaders(), params) }

    /** A custom post's details at [url], as JSON; null parameters are left out. */
    suspend fun getCustomPostDetails(url: String, params: Map<String, Any?>) =
        safeApiCall { api.getCustomPostDetails(url, buildHeaders(), params.filterValues { it != null }) }

    /** A page of posts at [url] (the related posts) with its [query]. */
    suspend fun getPosts(url: String, query: Map<String, Any?>) = safeApiCall {
        val json = api.getAllBlogsResponse(url, buildHeaders(), query.filterValues { it != null })
        Gson().fromJson<PostsData>(json, object : TypeToken<PostsData>() {}.type)
    }

    /**
     * Bookmarks the `post_ids` of [body] at [url] for the user whose authorization is [token];
     * the answer holds the user's bookmarked ids. The cache is marked only after the call
     * succeeds.
     */
    suspend fun addBookmark(url: String, token: String, body: HashMap<String, Any>) = safeApiCall {
        // If the request throws, the cache below is not touched.
        val response = api.addBookmark(url, buildHeaders(token), body)
        (body["post_ids"] as? ArrayList<*>)?.let { database.getCommonDao()?.updateBookmark(it, 1) }
        // The cache step is skipped when post_ids is missing or not an ArrayList; the answer is
        // returned either way.
        response
    }

    /** Removes the bookmarks of the `post_ids` of [body] at [url]; then unmarks them in the cache. */
    suspend fun removeBookmark(url: String, token: String, body: HashMap<String, Any>) = safeApiCall {
        // As in addBookmark, a throwing request leaves the cache unchanged.
        val response = api.removeBookmark(url, buildHeaders(token), body)
        (body["post_ids"] as? ArrayList<*>)?.let { database.getCommonDao()?.updateBookmark(it, 0) }
        response
    }

    /** Marks [bookmarkIds] as bookmarked and [unbookmarkIds] as not in the offline cache. */
    suspend fun updateBookmarks(bookmarkIds: List<Long>, unbookmarkIds: List<Long>) {
        // The lists are copied into ArrayLists for the DAO; marks go first, so an id in both lists
        // ends unmarked.
        database.getCommonDao()?.updateBookmark(ArrayList(bookmarkIds), 1)
        database.getCommonDao()?.updateBookmark(ArrayList(unbookmarkIds), 0)
    }
}
