package home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.RemoteDataSource
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.order.GetOrderDetails
import app.loader.OrderViewModel
import app.network.requests.UserRepository
import kotlinx.coroutines.launch

/**
 * One order of the orders list, opened with its "order_id": the order details screen, with the
 * order asked again from the store so that its status is the current one.
 */
class TrackOrderFragment : OrderDetailsFragment() {

    /**
     * Shared across the activity, so the details screen sees the refreshed order.
     */
    private val trackedOrder: OrderViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val orderId = arguments?.get("order_id")?.toString().orEmpty()
        // Without an id the details are shown as they are, with no refresh.
        if (orderId.isEmpty()) return
        val url = ApiData.getInstance().getDefaultData(requireContext())
            .api_version_info?.api_ams_wc_get_order_details?.apiUrl ?: return
        val repository = UserRepository(RemoteDataSource().buildApi(ApiInterface::class.java))
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed request leaves the shown order unchanged.
            val order = repository.createOrder(url, GetOrderDetails(orderId))
            // The details screen shows what the shared order model holds.
            if (order is Resource.Success && isAdded) trackedOrder.orderLiveData.value = order.value
        }
    }
}
