/*
 * Loads a product's reviews one page at a time for a paged list. Each load asks the repository for
 * one page, using the store's reviews address when none was given, and builds the page keys with
 * the shared paging helpers.
 */
package source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.reviews.ReviewDataItem
import app.network.requests.ReviewRepository
import theme.ThemeColors

/**
 * Pages of a product's reviews, newest first: the reviews at [query] (the reviews address; blank
 * means the store's `get_product_reviews`) with [filters] (`product_id`, ...).
 */
class PagedItemsDataSource(
    private val repository: ReviewRepository,
    private val query: String,
    private val filters: HashMap<String, Any?>,
) : PagingSource<Int, ReviewDataItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReviewDataItem> {
        val page = params.key ?: FIRST_PAGE
        // Capped at 20 so that a shorter answer marks the end: asked 60, sent 20 with 20 back, the
        // next key is page + 1.
        val perPage = params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        // Without loaded default data this address stays empty.
        val url = query.ifBlank {
            ThemeColors.defaultData?.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl.orEmpty()
        }
        return when (val result = repository.getProductReviews(url, pageQuery(filters, page, perPage))) {
            is Resource.Success -> pageOf(result.value, page, perPage)
            is Resource.Failure -> LoadResult.Error(result.asThrowable())
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ReviewDataItem>): Int? = refreshKeyOf(state)
}
