package source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.interfaces.MyOrdersInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.order.CreateOrderResponse
import app.network.requests.OrdersRepository

/**
 * Pages of the signed-in user's orders, newest first: the orders at [url] for the user whose
 * authorization is [token], with the list's [params] and, when not blank, only those in
 * [status]. [listener] hears when a page fails for want of a connection.
 */
class OrderDetailsDataSource(
    private val repository: OrdersRepository,
    private val url: String,
    private val token: String,
    private val params: HashMap<String, String>,
    private val status: String,
    private val listener: MyOrdersInterface?,
) : PagingSource<Int, CreateOrderResponse>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CreateOrderResponse> {
        val page = params.key ?: FIRST_PAGE
        val perPage = params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        // A copy, so the page fields and the status never build up in the shared params.
        val filters = HashMap(this.params)
        // The query map holds strings, so page values are set here as text instead of through
        // pageQuery.
        filters["page"] = page.toString()
        filters["per_page"] = perPage.toString()
        // A blank status sends no filter, so orders of every status are listed.
        if (status.isNotBlank()) filters["status"] = status
        return when (val result = repository.getOrders(url, token, filters)) {
            is Resource.Success -> pageOf(result.value, page, perPage)
            is Resource.Failure -> {
                // Only failures from a lost connection reach the listener. Store errors just fail
                // the page.
                if (result.isNetworkError) listener?.showNoInternet()
                LoadResult.Error(result.asThrowable())
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, CreateOrderResponse>): Int? = refreshKeyOf(state)
}
