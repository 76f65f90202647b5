/*
 * Queries products with the given parameters through the product repository's API and token-built
 * headers.
 */
package app.network.requests

import repository.buildHeaders
import java.util.HashMap

suspend fun getNewProductRequest(
    repository: ProductRepository,
    authHeader: String,
    token: String,
    params: HashMap<String, String>
) = repository.api.getNewProduct(
    authHeader,
    buildHeaders(repository, token, 2),
    params
)
