package loaders

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.interfaces.PostPagingListener
import app.fenteto.android.network.Resource
import app.network.requests.PostRepository
import com.obvomex.baselibrary.custompost.AMSPostListValue
import source.DEFAULT_PAGE_SIZE
import source.FIRST_PAGE
import source.asThrowable
import source.pageOf
import source.pageQuery
import source.refreshKeyOf
import source.toListValue

/**
 * Pages of a post list that the offline cache keeps (blog and custom post lists): the posts at
 * [query] (the list's address) with [params]; [filters] (`rest_base`, `post_type`, `item_type`,
 * `id`) name the cache the posts are written to online and read from offline. [canLoadMore]
 * shows excerpts, [loading] authors, [refreshing] the bookmark toggles; [items] are the user's
 * bookmarked post ids. [listener] hears each refresh and each time-out.
 */
class PostPagingLoader(
    private val repository: PostRepository,
    private val query: String,
    private val params: Map<String, Any?>,
    private val listener: PostPagingListener,
    private val canLoadMore: Boolean,
    private val filters: Map<*, *>,
    private val loading: Boolean,
    private val refreshing: Boolean,
    private val items: List<Long>,
) : PagingSource<Int, AMSPostListValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        val page = params.key ?: FIRST_PAGE
        val perPage = params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        // Told before the first page's request, so the listener resets before new items arrive.
        if (page == FIRST_PAGE) listener.onPagingRefresh()
        val cache = HashMap<String, Any>()
        // Null keys and values are dropped, and keys become strings, since the cache map takes
        // only String keys and non-null values.
        filters.forEach { (key, value) -> if (key != null && value != null) cache[key.toString()] = value }
        // this.params is the list's query. The load's params share the name and would hide it.
        return when (val result = repository.getPostList(cache, query, pageQuery(this.params, page, perPage))) {
            is Resource.Success -> pageOf(
                result.value.map { it.toListValue(canLoadMore, loading, refreshing, items) }, page, perPage
            )
            is Resource.Failure -> {
                // Only network errors count as a time-out. Other failures just end paging with an
                // error.
                if (result.isNetworkError) listener.showTimeout()
                LoadResult.Error(result.asThrowable())
            }
        }
    }

    /**
     * A refresh resumes near the page the user was last viewing.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int? = refreshKeyOf(state)
}
