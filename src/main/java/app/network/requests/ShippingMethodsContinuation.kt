/*
 * Requests shipping methods once per invoke for CheckoutRepository.getShippingMethods, which
 * passes its url as token.
 */
package app.network.requests

import app.fenteto.android.network.models.shipping.ShippingMethodModel

/** Fetches available shipping methods. */
class ShippingMethodsContinuation(
    private val repository: CheckoutRepository,
    private val token: String,
    private val shippingMethod: ShippingMethodModel,
) {
    /**
     * Headers come from buildHeaders with no arguments, and shippingMethod is sent unchanged.
     */
    suspend operator fun invoke() = repository.apiInterface.getShippingMethods(token, repository.buildHeaders(), shippingMethod)
}
