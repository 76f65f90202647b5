package app.loader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.fenteto.android.interfaces.MyOrdersInterface
import app.fenteto.android.network.models.order.CreateOrderResponse
import app.network.requests.OrdersRepository
import kotlinx.coroutines.flow.Flow
import source.OrderDetailsDataSource

/** The orders list's model: the signed-in user's orders, page by page. */
class OrderDetailsViewModel(val repository: OrdersRepository) : ViewModel() {

    /** The orders address (`get_orders`). */
    var apiUrl: String = ""

    /** The user's authorization value (`"<type> <token>"`). */
    var authToken: String = ""

    /** Only orders in this status; blank lists all. */
    var status: String = ""

    /** Extra query of the orders pages. */
    var params: HashMap<String, String> = HashMap()

    /** The orders screen, told when a page fails for want of a connection. */
    var myOrdersInterface: MyOrdersInterface? = null

    // The names the paging source factory reads.
    val token: String get() = authToken
    /**
     * The factory reads these each time it builds a source. A new authToken or myOrdersInterface
     * takes effect at the next refresh, not on pages already loaded.
     */
    val listener: MyOrdersInterface? get() = myOrdersInterface

    /** The orders' pages (needs [apiUrl] and [authToken] first). */
    val uiState: Flow<PagingData<CreateOrderResponse>> by lazy {
        // This is built on the first read of uiState, and cachedIn keeps one flow for the model's
        // life, so every getOrders call shares it. Set apiUrl, status and params before
        // collecting, or refresh after changing them.
        Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = {
                // The same source as androidx.room.j_2 case 14 builds from these fields.
                OrderDetailsDataSource(repository, apiUrl, token, params, status, listener)
            }
        ).flow.cachedIn(viewModelScope)
    }

    /** The orders' pages, as the orders list collects them. */
    fun getOrders(): Flow<PagingData<CreateOrderResponse>> = uiState
}
