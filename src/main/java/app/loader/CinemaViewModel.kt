package app.loader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.Pager
import androidx.paging.cachedIn
import app.network.requests.BookmarkRepository
import kotlinx.coroutines.launch
import app.fenteto.android.interfaces.PostPagingListener as UiState
import app.fenteto.android.network.Resource
import source.CinemaDataSource
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class CinemaViewModel(
    val repository: BookmarkRepository
) : ViewModel() {

    var uiState: UiState? = null
    // Both this and isLoading would have the JVM setter setLoading.
    @set:JvmName("setLoadingValue")
    var loading: Boolean = false
    var checkoutPosted: Boolean = false
    var token: String = ""
    /**
     * Mutable and public; callers may replace or change it between requests.
     */
    var body: HashMap<String, Any?> = HashMap()
    private val headers: HashMap<String, Any?> = HashMap()
    var isLoading: Boolean = true
    var query: String = ""

    var posts: ArrayList<Any?> = ArrayList()
    var categories: ArrayList<Any?> = ArrayList()

    /**
     * Backed by a ConcurrentHashMap, so adds and removes from several threads need no extra
     * locking.
     */
    val extras: MutableSet<Any> = Collections.newSetFromMap(ConcurrentHashMap<Any, Boolean>())

    /** The bookmark list's query (categories, sticky, embed). */
    var params: HashMap<String, Any> = HashMap()

    /** Shows excerpts in the list. */
    var canLoadMore: Boolean = false

    /** Shows the bookmark toggles in the list. */
    var refreshing: Boolean = false

    /** The user's bookmarked post ids. */
    var items: ArrayList<Long> = ArrayList()

    /** Post ids bookmarked or unbookmarked while offline. */
    var filters: ArrayList<Long> = ArrayList()

    /** The list screen, told about refreshes and time-outs. */
    val listener: UiState? get() = uiState

    /**
     * Paged data, cached in the view model scope.
     */
    val pagingFlow = androidx.paging.Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { androidx.room.j_2(this, 10)() as CinemaDataSource }
    ).flow.cachedIn(viewModelScope)

    fun fetchData(
        url: String,
        token: String,
        sessionToken: HashMap<String, Any?>?,
        endpoint: ((Boolean?) -> Unit)?,
        sessionToken2: ((String?) -> Unit)?
    ) {
        // Each call starts an independent coroutine in viewModelScope, so overlapping calls are
        // not serialized and all are cancelled when the view model is cleared.
        viewModelScope.launch(block = AddBookmarksCoroutine(sessionToken, endpoint, this, url, token, sessionToken2))
    }

    fun postData(
        url: String,
        token: String,
        sessionToken: HashMap<String, Any?>?,
        endpoint: ((Boolean?) -> Unit)?,
        sessionToken2: ((ResultsModel?) -> Unit)?
    ) {
        // Runs in viewModelScope, so the callbacks are not invoked if the view model is cleared
        // first.
        viewModelScope.launch(block = DialogDismissListener(sessionToken, endpoint, this, url, token, sessionToken2))
    }

    /** The bookmark list's pages. */
    val dashboardFlow get() = pagingFlow

    /**
     * Bookmarks the `post_ids` of [body] at [url] for the user whose authorization is [token]:
     * [onSuccess] after the store took them, else [onFailure].
     */
    fun addBookmarks(url: String, token: String, body: HashMap<String, Any>, onSuccess: () -> Unit, onFailure: () -> Unit) {
        viewModelScope.launch {
            if (changeBookmarks(true, url, token, body) is Resource.Success) onSuccess() else onFailure()
        }
    }

    /** Removes the bookmarks of the `post_ids` of [body] at [url]: [onSuccess] or [onFailure] as for [addBookmarks]. */
    fun removeBookmarks(url: String, token: String, body: HashMap<String, Any>, onSuccess: () -> Unit, onFailure: () -> Unit) {
        viewModelScope.launch {
            if (changeBookmarks(false, url, token, body) is Resource.Success) onSuccess() else onFailure()
        }
    }

    /** Marks [added] as bookmarked and [removed] as not in the offline cache (changes made offline). */
    suspend fun subscribe(added: ArrayList<Long>, removed: ArrayList<Long>) {
        repository.updateBookmarks(added, removed)
    }

    /** Adds ([add]) or removes the bookmarks of the `post_ids` of [body] at [url]; the store's answer holds the bookmarked ids. */
    internal suspend fun changeBookmarks(add: Boolean, url: String, token: String, body: HashMap<String, Any>) =
        if (add) repository.addBookmark(url, token, body) else repository.removeBookmark(url, token, body)
}
