package app.loader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.Pager
import androidx.paging.cachedIn
import app.network.requests.BookmarkRepository
import kotlinx.coroutines.launch
import view.UiState
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class CinemaViewModel(
    val repository: BookmarkRepository
) : ViewModel() {

    var uiState: UiState? = null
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

    /**
     * Paged data, cached in the view model scope.
     */
    val pagingFlow = androidx.paging.Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = androidx.room.j_2(this, 10)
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
        viewModelScope.launch(block = FetchDataCoroutine(sessionToken, endpoint, this, url, token, sessionToken2))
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
}
