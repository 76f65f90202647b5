package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import base.ViewModelFactory

class BookmarkRepository (val api : ApiInterface,
                          val database: AppDatabase,
                          val networkManager: NetworkManager,
): ViewModelFactory(){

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
