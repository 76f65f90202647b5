package collectors

import androidx.paging.PagingData
import app.fenteto.android.network.models.order.CreateOrderResponse
import home.MyOrdersFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the orders' pages of the orders screen into its list ([kind] 4, the orders list of
 * home.GalleryCollector).
 */
class OrderCollector(
    private val source: MyOrdersFragment,
    private val kind: Int
) : FlowCollector<PagingData<CreateOrderResponse>> {
    /**
     * The flow does not emit again until this returns, so the list receives one PagingData at a
     * time.
     */
    override suspend fun emit(value: PagingData<CreateOrderResponse>) {
        when (kind) {
            // Every kind feeds the same list; submitData suspends until the next page set arrives.
            else -> source.mAdapter.submitData(value)
        }
    }
}
