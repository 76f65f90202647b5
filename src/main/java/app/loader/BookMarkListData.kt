package app.loader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.fenteto.android.interfaces.PostPagingListener
import app.network.requests.PostRepository
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import loaders.PostListLoader
import loaders.PostPagingLoader
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The post lists' model (search results, custom post lists; also named `InterestLoader` by the
 * custom post list): a post list page by page, and the bookmarks changed from it.
 */
class BookMarkListData(val repository: PostRepository) : ViewModel() {

    /** The list's address. */
    var query: String = ""

    /** The list's query (`search`, `order`, `categories`, ...). */
    var params: Map<String, Any?> = HashMap()

    /** The offline cache the list is kept in (`rest_base`, `post_type`, `item_type`, `id`). */
    var filters: Map<*, *> = HashMap<String, Any>()

    /** Shows excerpts, authors and the bookmark toggles in the list. */
    var canLoadMore: Boolean = false
    var loading: Boolean = false
    var refreshing: Boolean = false

    /** The user's bookmarked post ids. */
    var items: ArrayList<Long> = ArrayList()

    /** Post ids whose bookmark request is still running (see [SubmitPostIdsCoroutine]). */
    val pendingIds: MutableSet<Long> = Collections.newSetFromMap(ConcurrentHashMap<Long, Boolean>())

    /** The list screen, told about each refresh and each time-out. */
    var pagingListener: PostPagingListener? = null

    /**
     * With extraBufferCapacity 1, tryEmit never suspends. With no collector, a time-out is
     * dropped. If one is already buffered and unread, a second is dropped too.
     */
    private val errors = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits each time a page timed out. */
    val errorState: SharedFlow<Unit> = errors

    /** What the paging loaders tell: [pagingListener] and [errorState] hear it. */
    val listener: PostPagingListener = object : PostPagingListener {
        // Emits before telling the screen, so errorState collectors hear of the time-out even when
        // pagingListener is null.
        override fun showTimeout() {
            errors.tryEmit(Unit)
            pagingListener?.showTimeout()
        }

        override fun onPagingRefresh() {
            pagingListener?.onPagingRefresh()
        }
    }

    // The names the custom post list sets.
    var url: String
        get() = query
        set(value) { query = value }
    /**
     * These aliases share storage with the fields above. showExcerpt is canLoadMore and showAuthor
     * is loading, so setting one changes the other.
     */
    var queryParams: Map<String, Any?>
        get() = params
        set(value) { params = value }
    var customApiParams: Map<*, *>
        get() = filters
        set(value) { filters = value }
    var showExcerpt: Boolean
        get() = canLoadMore
        set(value) { canLoadMore = value }
    var showAuthor: Boolean
        get() = loading
        set(value) { loading = value }
    var bookmarkList: ArrayList<Long>
        get() = items
        set(value) { items = value }

    /** The list's pages, kept in the offline cache ([PostPagingLoader]). */
    val flow: Flow<PagingData<AMSPostListValue>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { StateFactory(1, this).invoke() as PostPagingLoader }
    ).flow.cachedIn(viewModelScope)

    /** The same pages under the name the custom post list collects. */
    val postList: Flow<PagingData<AMSPostListValue>> get() = flow

    /** The list's pages from the network only ([PostListLoader], search results). */
    val listFlow: Flow<PagingData<AMSPostListValue>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { StateFactory(0, this).invoke() as PostListLoader }
    ).flow.cachedIn(viewModelScope)

    /** Forgets the bookmark requests still marked running, before the list is read again. */
    fun reset() {
        // Only pendingIds is cleared. The ids in items and the pages already loaded stay.
        pendingIds.clear()
    }

    /** Tells the list screen that its posts changed (a bookmark was saved): it redraws them. */
    fun refresh() {
        // Goes through listener, so errorState is not touched. With no pagingListener set, this
        // does nothing.
        listener.onPagingRefresh()
    }
}
