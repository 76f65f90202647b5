package source

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.defaultData.DefaultData
import app.network.requests.ProductRepository
import com.obvomex.baselibrary.custompost.AMSPostListValue

/**
 * Pages of a product list: the products at [query] (the list's address: products, search,
 * category) with [filters] (search, category, attributes, `order`/`orderby`, ...), shown with
 * [defaultData]'s currency. [isLoading] is true while a page loads; [isPending] turns true when
 * a page failed for want of a connection (and false once one loads), and [listener] hears the
 * same.
 */
class ProductListDataSource(
    private val repository: ProductRepository,
    private val query: String,
    private val filters: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val listener: ProductPagingInterface?,
    private val isLoading: MutableLiveData<Boolean>,
    private val isPending: MutableLiveData<Boolean>,
) : PagingSource<Int, AMSPostListValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        val page = params.key ?: FIRST_PAGE
        // A `limit` in the filters sets the page size, whatever the load size is and without the
        // DEFAULT_PAGE_SIZE cap.
        val perPage = (filters["limit"] as? Number)?.toInt() ?: params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        // postValue, because load runs off the main thread. The flag is cleared before the result
        // is examined, so failures clear it too.
        isLoading.postValue(true)
        val result = repository.getProductList(query, pageQuery(filters, page, perPage))
        isLoading.postValue(false)
        return when (result) {
            is Resource.Success -> {
                // Reconnection is announced only after an earlier offline failure, so a normal
                // load does not report it. The check reads the last value delivered, not one still
                // being posted.
                if (isPending.value == true) {
                    isPending.postValue(false)
                    listener?.onInternetConnected()
                }
                // The listener gets the products as the store sent them, before they are mapped
                // for display.
                listener?.onProductsLoaded(result.value)
                // The wishlist and cart are read again for each page, so later pages show their
                // current state.
                pageOf(result.value.map { it.toProductValue(defaultData, listener?.wishList().orEmpty(), listener?.cartProducts().orEmpty()) }, page, perPage)
            }
            is Resource.Failure -> {
                // A failure with no error code had no answer from the store, so it counts as a
                // lost connection too.
                if (result.isNetworkError || result.errorCode == null) {
                    isPending.postValue(true)
                    listener?.onInternetDisconnected()
                }
                LoadResult.Error(result.asThrowable())
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int? = refreshKeyOf(state)
}
