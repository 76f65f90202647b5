package loaders

import androidx.paging.PagingSource
import androidx.paging.PagingState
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
 * Pages of a plain post list from the network (search results): the posts at [query] (the list's
 * address) with [params] (`search`, `order`, ...), with excerpts, authors and bookmark toggles as
 * the list's settings say; [bookmarks] are the user's bookmarked post ids.
 */
class PostListLoader(
    private val repository: PostRepository,
    private val query: String,
    private val params: Map<String, Any?>,
    private val showExcerpt: Boolean = true,
    private val showAuthor: Boolean = false,
    private val showBookmark: Boolean = false,
    private val bookmarks: List<Long> = emptyList(),
) : PagingSource<Int, AMSPostListValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        // Paging gives no key on the first load or a refresh, so these start at FIRST_PAGE.
        val page = params.key ?: FIRST_PAGE
        // Capped so each request asks for at most DEFAULT_PAGE_SIZE posts, even when Paging asks
        // for more on its first load.
        val perPage = params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        // this.params is the list's query. The load's params share the name and would hide it.
        return when (val result = repository.getPosts(query, pageQuery(this.params, page, perPage))) {
            is Resource.Success -> pageOf(
                result.value.map { it.toListValue(showExcerpt, showAuthor, showBookmark, bookmarks) }, page, perPage
            )
            is Resource.Failure -> LoadResult.Error(result.asThrowable())
        }
    }

    /**
     * A refresh resumes near the page the user was last viewing.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int? = refreshKeyOf(state)
}
