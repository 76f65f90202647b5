/*
 * Sends an in-app purchase to the API for checking, with default headers and no token.
 */
package app.network.requests

import app.fenteto.android.network.models.iap.IAPModel
import repository.buildHeaders

suspend fun verifyIapPurchaseRequest(
    repository: ProductRepository,
    authHeader: String,
    purchase: IAPModel
) = repository.api.verifyIAPPurchase(
    authHeader,
    buildHeaders(repository),
    purchase
)
