package source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.interfaces.PostPagingListener
import app.fenteto.android.network.Resource
import app.network.requests.BookmarkRepository
import com.obvomex.baselibrary.custompost.AMSPostListValue

/**
 * Pages of the user's bookmarked posts (the bookmark list): [token] is the bookmarks address,
 * [query] the user's authorization value, [params] the list's query. [items] are the bookmarked
 * post ids and [filters] those changed offline; offline, the cached posts with those ids are
 * listed. [canLoadMore] shows excerpts, [loading] authors, [refreshing] the bookmark toggles.
 */
class CinemaDataSource(
    private val repository: BookmarkRepository,
    private val token: String,
    private val params: HashMap<String, Any>,
    private val listener: PostPagingListener?,
    private val canLoadMore: Boolean,
    private val loading: Boolean,
    private val refreshing: Boolean,
    private val items: ArrayList<Long>,
    private val filters: ArrayList<Long>,
    private val query: String,
) : PagingSource<Int, AMSPostListValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        val page = params.key ?: FIRST_PAGE
        val perPage = params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        // Only the first page tells the listener that a refresh has begun.
        if (page == FIRST_PAGE) listener?.onPagingRefresh()
        // The bookmarked ids and the ids changed offline, each listed once, with the bookmarked
        // ones first. Posts with either kind of id show as bookmarked.
        val ids = LinkedHashSet<Long>().apply { addAll(items); addAll(filters) }
        val query = pageQuery(this.params, page, perPage)
        // The same ids are passed twice, once as strings and once as numbers.
        return when (val result = repository.getPosts(
            token, this.query, query, ArrayList(ids.map { it.toString() }), ArrayList(ids)
        )) {
            is Resource.Success -> pageOf(
                result.value.map { it.toListValue(canLoadMore, loading, refreshing, ids) }, page, perPage
            )
            is Resource.Failure -> {
                // Only failures from a lost connection show the timeout. Errors returned by the
                // store just fail the page.
                if (result.isNetworkError) listener?.showTimeout()
                LoadResult.Error(result.asThrowable())
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int? = refreshKeyOf(state)
}
