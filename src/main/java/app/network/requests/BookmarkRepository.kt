package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import repository.BaseRepository as ViewModelFactory

class BookmarkRepository (val api : ApiInterface,
                          val database: AppDatabase,
                          val networkManager: NetworkManager,
): ViewModelFactory(){

    /** A page of the posts at [url] (bookmarks, blogs); offline, the cached posts with [postIds] in [ids]' order. */
    suspend fun getPosts(
        url: String,
        token: String,
        query: HashMap<String, Any>,
        postIds: ArrayList<String>,
        ids: ArrayList<Long>
    ) = safeApiCall { BlogPostsLoader(this, url, token, query, postIds, ids)() }

    /** Bookmarks the `post_ids` of [body] at [url] and marks them in the offline cache. */
    suspend fun addBookmark(url: String, token: String, body: HashMap<String, Any>) =
        safeApiCall { AddBookmarkLambda(this, url, token, body)() }

    /** Removes the bookmarks of the `post_ids` of [body] at [url]. */
    suspend fun removeBookmark(url: String, token: String, body: HashMap<String, Any>) =
        safeApiCall { RemoveBookmarkLambda(this, url, token, body)() }

    /**
     * Update local database for posts bookmark data
     *
     */
    suspend fun updateBookmarks(
        bookmarkIDS: ArrayList<*>,
        unBookmarkIDS: ArrayList<*>
    ) {
        //update bookmarks
        database.getCommonDao()?.updateBookmark(bookmarkIDS,1)
        //update unbookmarks
        database.getCommonDao()?.updateBookmark(unBookmarkIDS,0)
    }
}
