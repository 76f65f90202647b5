/*
 * Verifies a purchase; AccountRepository.verifyPurchase passes its url as bearerToken, which is
 * sent first, followed by k() and iapModel.
 */
package app.network.requests

import app.fenteto.android.network.models.iap.IAPModel

class VerifyIapPurchaseRequest2(private val repository: AccountRepository, private val bearerToken: String, private val iapModel: IAPModel) {
    suspend fun execute() = repository.apiInterface.verifyIAPPurchase(bearerToken, repository.k(), iapModel)
}
