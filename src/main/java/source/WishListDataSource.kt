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
 * Pages of the signed-in user's wishlist: the products at [query] (the wishlist address) for the
 * user whose authorization is [token], with [params], shown with [defaultData]'s currency and
 * marked as wishlisted. [isLoading] is true while a page loads, [isRefreshing] while the first
 * page loads; [listener] hears when a page fails for want of a connection.
 */
class WishListDataSource(
    private val repository: ProductRepository,
    private val token: String,
    private val params: HashMap<String, Any?>,
    private val defaultData: DefaultData,
    private val listener: ProductPagingInterface?,
    private val isLoading: MutableLiveData<Boolean>,
    private val isRefreshing: MutableLiveData<Boolean>,
    private val query: String,
) : PagingSource<Int, AMSPostListValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        val page = params.key ?: FIRST_PAGE
        val perPage = params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        isLoading.postValue(true)
        // Only the first page shows the refresh indicator. Both flags are cleared before the
        // result is examined, so they are reset on failure too.
        if (page == FIRST_PAGE) isRefreshing.postValue(true)
        // Copied into the map type that getWishlist expects. Null params are already dropped by
        // pageQuery.
        val result = repository.getWishlist(query, token, HashMap<String, Any?>(pageQuery(this.params, page, perPage)))
        isLoading.postValue(false)
        if (page == FIRST_PAGE) isRefreshing.postValue(false)
        return when (result) {
            is Resource.Success -> pageOf(
                result.value.map { product ->
                    product.toProductValue(defaultData, emptyList(), listener?.cartProducts().orEmpty()).apply { isWishListed = true }
                },
                page,
                perPage
            )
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
