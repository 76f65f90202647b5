package source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.network.Resource
import app.network.requests.Repository
import com.obvomex.baselibrary.custompost.AMSPostListValue

/**
 * Pages of the posts related to an open post: the posts at [token] (the blog address) matching
 * [params], leaving out the open post [ttl]. [isCached] shows authors, [isRefreshing] the
 * bookmark toggles, [items] are the user's bookmarked post ids.
 */
class CachedDataSource(
    private val repository: Repository,
    private val token: String,
    private val params: HashMap<String, Any?>,
    private val ttl: Long,
    private val isCached: Boolean,
    private val isRefreshing: Boolean,
    private val items: ArrayList<Long>,
) : PagingSource<Int, AMSPostListValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        val page = params.key ?: FIRST_PAGE
        // Each request asks for at most DEFAULT_PAGE_SIZE, including the larger first load. With
        // the default sizes, the first request asks for 20 rather than 60.
        val perPage = params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        val query = HashMap<String, Any?>(pageQuery(this.params, page, perPage))
        // A zero id means no post is open, so no `exclude` is sent.
        if (ttl != 0L) query["exclude"] = ttl
        return when (val result = repository.getPosts(token, query)) {
            is Resource.Success -> {
                // The keys follow the page as the store sent it; the open post is only hidden.
                val loaded = pageOf(result.value.map { it.toListValue(true, isCached, isRefreshing, items) }, page, perPage)
                // The comparison is on text: itemId holds the post id as a string, so the excluded
                // id is compared in the same form.
                LoadResult.Page(loaded.data.filter { it.itemId != ttl.toString() }, loaded.prevKey, loaded.nextKey)
            }
            is Resource.Failure -> LoadResult.Error(result.asThrowable())
        }
    }

    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int? = refreshKeyOf(state)
}
