package source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.interfaces.PagePagingListener
import app.fenteto.android.network.Resource
import app.network.requests.ContentRepository
import com.obvomex.baselibrary.custompages.AMSPageListValue
import java.io.IOException

/**
 * Pages of the store's pages list at [pageType] (the pages address) with the list's [params]
 * (`search`); offline, the cached pages when offline mode is on. [listener] hears each loaded
 * page and each failure.
 */
class PageListDataSource(
    private val repository: ContentRepository,
    private val pageType: String,
    private val params: HashMap<String, String>,
    private val listener: PagePagingListener?,
) : PagingSource<Int, AMSPageListValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPageListValue> {
        val page = params.key ?: FIRST_PAGE
        val perPage = params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        // Null entries in params never reach the request, and `page` and `per_page` replace any of
        // the same name.
        return when (val result = repository.getPages(pageType, pageQuery(this.params, page, perPage))) {
            is Resource.Success -> {
                val pages = result.value
                if (pages == null) {
                    // Offline without the offline cache: nothing can be listed.
                    listener?.onErrorReceived()
                    // Reported as an IOException, so the list treats it as a connection failure
                    // and a retry loads the page again.
                    LoadResult.Error(IOException("offline"))
                } else {
                    // The listener hears before the page is returned, including when the page is
                    // empty.
                    listener?.onItemLoaded()
                    pageOf(pages.map { it.toPageValue() }, page, perPage)
                }
            }
            is Resource.Failure -> {
                listener?.onErrorReceived()
                LoadResult.Error(result.asThrowable())
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, AMSPageListValue>): Int? = refreshKeyOf(state)
}
