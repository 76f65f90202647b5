/*
 * Run by getOrderDetails: stores the repository's answer for the url and order details in
 * cartLiveData, which getOrderDetails reads when this job completes.
 */
package app.loader

import app.fenteto.android.network.models.order.GetOrderDetails
import kotlinx.coroutines.CoroutineScope

internal class OrderDetailsCoroutine(val viewModel: CheckoutViewModel2, val id: String, val data: GetOrderDetails) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cartLiveData.value = viewModel.repository.createOrder(id, data)
    }
}
