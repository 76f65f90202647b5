/*
 * Creates an order from a key-value body through the account repository's API, with token-built
 * headers.
 */
package app.network.requests

import repository.buildHeaders
import java.util.HashMap

suspend fun createOrderRequest(
    repository: AccountRepository,
    authHeader: String,
    token: String,
    orderBody: HashMap<String, String>
) = repository.apiInterface.createOrder(
    authHeader,
    buildHeaders(repository, token, 2),
    orderBody
)
