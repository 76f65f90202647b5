package app.network.requests

import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.iap.IAPModel
import app.fenteto.android.network.models.wishlist.AddWishList
import repository.BaseRepository as ViewModelFactory

/**
 * Holds the API client for the product and wish-list requests, and is passed to buildHeaders in
 * the same way as AuthRepository.
 */
class ProductRepository(val api: ApiInterface) : ViewModelFactory() {

    /** A page of the product list at [url] with its [query] (search, filters, sort, page). */
    suspend fun getProductList(url: String, query: Map<String, Any?>) =
        safeApiCall { api.getProductList(url, buildHeaders(), query.filterValues { it != null }) }

    /** The filters of a product list (`get_product_attributes_and_terms`). */
    suspend fun getFilters(url: String) = safeApiCall { api.getFilters(url, buildHeaders()) }

    /** The wishlist's products at [url] for the user whose authorization is [token]. */
    suspend fun getWishlist(url: String, token: String, query: HashMap<String, Any?>) =
        safeApiCall { FetchWithParamsRequest(this, url, token, query)() }

    /** Adds [item] to the wishlist at [url]; the answer holds the wishlist's product ids. */
    suspend fun addWishList(url: String, token: String, item: AddWishList) =
        safeApiCall { api.addWishList(url, buildHeaders(token), item) }

    /** Removes [item] from the wishlist at [url]; the answer holds the wishlist's product ids. */
    suspend fun removeFromWishList(url: String, token: String, item: AddWishList) =
        safeApiCall { removeFromWishListRequest(this, token, url, item) }

    /** Has the store at [url] check an in-app purchase. */
    suspend fun verifyPurchase(url: String, purchase: IAPModel) =
        safeApiCall { verifyIapPurchaseRequest(this, url, purchase) }

    /** Products at [url] queried with [params]. */
    suspend fun getNewProduct(url: String, token: String, params: HashMap<String, String>) =
        safeApiCall { getNewProductRequest(this, url, token, params) }
}
