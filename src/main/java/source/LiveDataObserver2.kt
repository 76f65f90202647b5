package source

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.defaultData.DefaultData
import com.obvomex.baselibrary.custompost.AMSPostListValue
import repository.ProductDetailsRepository

/**
 * Pages of the products related to an open product (despite its name, a paging source): the
 * products at [productId] (the related-products address, with its category and sort) with
 * [params] (`limit`), shown with [defaultData]'s currency. [isLastPage] turns true once the last
 * page has loaded. [isLoading] is true while a page loads; [isRefreshing] while the first page
 * loads. [listener] hears when a page fails for want of a connection.
 */
class LiveDataObserver2(
    private val repository: ProductDetailsRepository,
    private val productId: String,
    private val params: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val listener: ProductPagingInterface?,
    private val isLoading: MutableLiveData<Boolean>,
    private val isRefreshing: MutableLiveData<Boolean>,
) : PagingSource<Int, AMSPostListValue>() {

    /** True once the related products have all been loaded. */
    var isLastPage = false

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        val page = params.key ?: FIRST_PAGE
        // A `limit` in the list's params sets the page size, whatever the load size is and without
        // the DEFAULT_PAGE_SIZE cap. It also decides when the list ends.
        val perPage = (this.params["limit"] as? Number)?.toInt() ?: params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        // postValue, because load runs off the main thread.
        isLoading.postValue(true)
        if (page == FIRST_PAGE) isRefreshing.postValue(true)
        val result = repository.getProductList(productId, pageQuery(this.params, page, perPage))
        // The flags are cleared before the result is examined, so they are reset on failure as
        // well as on success.
        isLoading.postValue(false)
        if (page == FIRST_PAGE) isRefreshing.postValue(false)
        return when (result) {
            is Resource.Success -> pageOf(
                result.value.map { it.toProductValue(defaultData, emptyList()) }, page, perPage
            ).also { isLastPage = it.nextKey == null; listener?.onProductsLoaded(result.value) }
            is Resource.Failure -> {
                // A failure with no error code had no answer from the store, so it counts as a
                // lost connection too.
                if (result.isNetworkError || result.errorCode == null) listener?.onInternetDisconnected()
                LoadResult.Error(result.asThrowable())
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int? = refreshKeyOf(state)
}
