package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.pagesData.PagesData
import app.fenteto.android.network.models.postDetailResponse.PostDetailResponse
import app.fenteto.android.network.models.postDetailResponse.PostDetailResponseItem
import app.fenteto.android.network.models.postsData.PostsData
import app.network.requests.Repository
import com.google.gson.JsonElement
import com.obvomex.baselibrary.custompages.AMSCustomPageView
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import source.CachedDataSource

/**
 * The post and page details screen's model (also named `DetailsViewModel` by its screen): the
 * page, post or custom post shown, its related posts page by page, and its bookmark.
 */
class DataViewModel(val repository: Repository) : ViewModel() {

    /** The user's authorization value (`"Bearer <token>"`). */
    var authToken: String = ""

    /** The user's bookmarked post ids. */
    var bookmarkList: ArrayList<Long> = ArrayList()

    /** The same ids under the name the post list's bookmark action writes. */
    var bookmarkListVM: ArrayList<Long>
        get() = bookmarkList
        set(value) { bookmarkList = value }

    var showBookmarkIcon: Boolean = false
    var showAuthor: Boolean = false

    /** The related posts' address (`get_blogs`), query and the open post left out of them. */
    var relatedPostsUrl: String = ""
    var relatedPostsParams: HashMap<String, Any?> = HashMap()
    var relatedPostId: Long = 0

    // The names the paging source factory reads.
    val token: String get() = relatedPostsUrl
    /**
     * Mapping for the paging source: token is relatedPostsUrl, ttl is relatedPostId, isCached is
     * showAuthor, isRefreshing is showBookmarkIcon, and items is bookmarkList.
     */
    val params: HashMap<String, Any?> get() = relatedPostsParams
    val ttl: Long get() = relatedPostId
    val isCached: Boolean get() = showAuthor
    val isRefreshing: Boolean get() = showBookmarkIcon
    val items: ArrayList<Long> get() = bookmarkList

    /** Posts loaded by [LiveDataLoader]. */
    val liveData = MutableLiveData<Resource<PostsData>>()

    /** The page ([getPageDetails]). */
    val pageDetails = MutableLiveData<Resource<PagesData>>()

    /** The post ([getPostDetails]); [fromHomeScreen] tells whether the home screen opened it. */
    val postDetails = MutableLiveData<Resource<PostDetailResponse>>()
    /**
     * Only getPostDetails writes this.
     */
    var fromHomeScreen: Boolean = false
        private set

    /** The custom post ([getCustomPostDetails]), as JSON. */
    val customPostDetails = MutableLiveData<Resource<JsonElement>>()

    /** Posts bookmarked and unbookmarked from this screen, and a request to re-read the bookmarks. */
    val bookmarkAdded = MutableLiveData<List<PostDetailResponseItem>>()
    val bookmarkRemoved = MutableLiveData<List<PostDetailResponseItem>>()
    val bookmarkSync = MutableLiveData<Boolean>()

    /** The related posts' pages (needs [relatedPostsUrl] first). */
    val relatedPosts: Flow<PagingData<AMSPostListValue>> by lazy {
        // The Pager is built on first access. The factory reads the fields again for every new
        // source, so changes take effect after reset or refresh.
        Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = {
                // The same source as androidx.room.j_2 case 12 builds from these fields.
                CachedDataSource(repository, token, params, ttl, isCached, isRefreshing, items)
                    .also { relatedSource = it }
            }
        ).flow.cachedIn(viewModelScope)
    }

    /** The related posts' source being read, so [reset] and [refresh] can make the list read again. */
    private var relatedSource: CachedDataSource? = null

    /**
     * Drops the related posts read so far (after a bookmark change): the list reads them again
     * from the first page, with the bookmark flags of [bookmarkList].
     */
    fun reset() {
        // Invalidation makes the pager build a new CachedDataSource, which reads bookmarkList and
        // the other fields again.
        relatedSource?.invalidate()
        relatedSource = null
    }

    /** Reads the related posts again, if the list has read them (nothing to do right after [reset]). */
    fun refresh() {
        relatedSource?.invalidate()
    }

    /** Loads the posts at [url] with [params] into [liveData] (see [LiveDataLoader]). */
    fun loadPosts(url: String, params: HashMap<*, *>) {
        // Runs in viewModelScope, so the load is cancelled when the model is cleared.
        viewModelScope.launch { LiveDataLoader(this@DataViewModel, url, params).load() }
    }

    /** Loads the page [pageId] at [url] (`get_pages`). */
    fun getPageDetails(url: String, pageId: String, pageTitle: String) {
        // The Resource is stored as returned, failure included.
        viewModelScope.launch { pageDetails.value = repository.getPageDetails(url, pageId, pageTitle) }
    }

    /** Loads the posts at [url] (`get_blogs`) matching [params] (`include[]`, `blog_id`, `embed`, ...). */
    fun getPostDetails(url: String, params: HashMap<String, Any?>, fromHome: Boolean) {
        // Set before the launch, so it is already current when the result arrives. A later call
        // overwrites it, even if the earlier request finishes last.
        fromHomeScreen = fromHome
        val query = HashMap<String, String>()
        // Null values are dropped and the rest become strings. For example, {include[]=12,
        // embed=null} sends only include[]=12.
        params.forEach { (key, value) -> if (value != null) query[key] = value.toString() }
        viewModelScope.launch { postDetails.value = repository.getPostDetails(url, query) }
    }

    /** Loads a custom post's details at [url] with [params]. */
    fun getCustomPostDetails(url: String, params: HashMap<String, Any?>) {
        // Unlike getPostDetails, params pass as given, null values included.
        viewModelScope.launch { customPostDetails.value = repository.getCustomPostDetails(url, params) }
    }

    /** Shows the related posts in [view] as they load. */
    suspend fun collectRelatedPosts(view: AMSCustomPageView) {
        // collectLatest drops an unfinished update when newer PagingData arrives. The call
        // suspends while the caller's scope is active.
        relatedPosts.collectLatest { view.updateListView(it) }
    }

    /**
     * Bookmarks the `post_ids` of [body] at [url] for the user whose authorization is
     * [authToken]: [onSuccessHandler] gets `{success, post_ids}` (the bookmarked ids), or
     * [onFailureHandler] runs.
     */
    fun addBookmark(
        url: String,
        authToken: String,
        body: HashMap<String, Any>,
        onSuccessHandler: (Map<String, Any?>) -> Unit,
        onFailureHandler: () -> Unit
    ) {
        viewModelScope.launch {
            // The authToken parameter shadows the field, so the value passed in is sent, not the
            // stored field.
            handle(repository.addBookmark(url, authToken, body), onSuccessHandler, onFailureHandler)
        }
    }

    /** Removes the bookmarks of the `post_ids` of [body] at [url], with the handlers of [addBookmark]. */
    fun removeBookmark(
        url: String,
        authToken: String,
        body: HashMap<String, Any>,
        onSuccessHandler: (Map<String, Any?>) -> Unit,
        onFailureHandler: () -> Unit
    ) {
        viewModelScope.launch {
            handle(repository.removeBookmark(url, authToken, body), onSuccessHandler, onFailureHandler)
        }
    }

    /** Marks bookmarks changed offline in the offline cache: [add] as bookmarked, [remove] as not. */
    fun offlineBookmarks(add: List<Long>, remove: List<Long>) {
        // If the model is cleared before this finishes, the offline cache update is cancelled.
        viewModelScope.launch { repository.updateBookmarks(add, remove) }
    }

    private fun handle(
        result: Resource<ArrayList<Int>>,
        onSuccess: (Map<String, Any?>) -> Unit,
        onFailure: () -> Unit
    ) {
        // On success, the map holds success=true and post_ids as the list of ints from the result.
        // On failure, the handler gets no detail.
        when (result) {
            is Resource.Success -> onSuccess(mapOf("success" to true, "post_ids" to result.value))
            is Resource.Failure -> onFailure()
        }
    }
}
