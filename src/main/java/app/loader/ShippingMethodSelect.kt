/*
 * Sends ShippingMethodsContinuation with query and the chosen ShippingMethodModel through
 * ViewModelFactory.execute and publishes the answer on owner.shippingMethodLiveData, replacing any
 * earlier value.
 */
package app.loader

import app.network.requests.ShippingMethodsContinuation
import app.fenteto.android.network.models.shipping.ShippingMethodModel
import repository.BaseRepository as ViewModelFactory

class ShippingMethodSelect(private val owner: ShippingViewModel, private val query: String, private val method: ShippingMethodModel) {
    suspend operator fun invoke() {
        owner.shippingMethodLiveData.value = ViewModelFactory.execute(ShippingMethodsContinuation(owner.repository, query, method))
    }
}
