package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import repository.BaseRepository

/**
 * Repository of the post lists (search, custom posts, bookmarks). Without a [database] or
 * [networkManager] (the search screen passes none) it works online only and caches nothing.
 */
class PostRepository(
    val api: ApiInterface,
    val database: AppDatabase?,
    val networkManager: NetworkManager?
) : BaseRepository() {

    /** A page of the posts at [url] with its [query], from the network only. */
    suspend fun getPosts(url: String, query: HashMap<String, Any>) =
        safeApiCall { PostsFetcher(this, url, query).fetch() }

    /**
     * A page of the posts at [url] with its [query]; [params] (`rest_base`, `post_type`,
     * `item_type`, `id`) select the offline cache that is written online and read offline.
     */
    suspend fun getPostList(params: HashMap<String, Any>, url: String, query: HashMap<String, Any>) =
        safeApiCall { PostListFetcher(params, this, url, query).fetch() }

    /** Bookmarks the `post_ids` of [body] at [url] and marks them in the offline cache. */
    suspend fun addBookmark(url: String, token: String, body: HashMap<String, Any?>) =
        safeApiCall { AddBookmarkFetch(this, url, token, body)() }

    /** Removes the bookmarks of the `post_ids` of [body] at [url] and unmarks them in the cache. */
    suspend fun removeBookmark(url: String, token: String, body: HashMap<String, Any?>) =
        safeApiCall { MarkPostIdsRequest(this, url, token, body)() }

    /** Marks [bookmarkIds] as bookmarked and [unbookmarkIds] as not in the offline cache. */
    suspend fun savePosts(bookmarkIds: ArrayList<Long>, unbookmarkIds: ArrayList<Any?>) {
        // Without a database both updates are skipped, so an online-only repository keeps no
        // bookmark state.
        database?.getCommonDao()?.updateBookmark(bookmarkIds, 1)
        // Marking runs first, so an id in both lists ends up unmarked.
        database?.getCommonDao()?.updateBookmark(unbookmarkIds, 0)
    }
}
