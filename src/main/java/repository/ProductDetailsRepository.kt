package repository

import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.iap.IAPModel
import app.fenteto.android.network.models.wishlist.AddWishList

/**
 * Repository of the product details screen: the product, its variations, related products,
 * reviews, rewards, wishlist and in-app purchase. Also named ProductDetailsRequests,
 * ProductDetailsIntent and ProductDetailsState by the screen's sources (one class, imported under
 * those names).
 */
class ProductDetailsRepository(val api: ApiInterface) : BaseRepository() {

    /** The product at [url] (`get_product_details/<id>?timestamp=…`). */
    suspend fun getProductDetails(url: String) = safeApiCall { api.getProductDetails(url, buildHeaders()) }

    /** The products at [url] (`get_products?include=…`). */
    suspend fun getProducts(url: String) = safeApiCall { api.getProducts(url, buildHeaders()) }

    /** A page of products at [url] with its [query] (related products). */
    suspend fun getProductList(url: String, query: Map<String, Any?>) =
        safeApiCall { api.getProductList(url, buildHeaders(), query.filterValues { it != null }) }

    /** The product's variations at [url]. */
    suspend fun getVariations(url: String, query: Map<String, Any?> = emptyMap()) =
        safeApiCall { api.getVariations(url, buildHeaders(), query.filterValues { it != null }) }

    /** A page of the product's reviews at [url] (`product_id`, `per_page`, `page`). */
    suspend fun getProductReviews(url: String, query: Map<String, Any?>) =
        safeApiCall { api.getProductReviews(url, query.filterValues { it != null }, buildHeaders()) }

    /** The product's rating summary at [url]. */
    suspend fun getReviewRating(url: String, query: Map<String, Any?>) =
        safeApiCall { api.getReviewRating(url, query.filterValues { it != null }, buildHeaders()) }

    /** The points-and-rewards settings at [url] (`get_pr_settings`). */
    suspend fun getPrSettings(url: String) = safeApiCall { api.getRewardsAndPoints(url, buildHeaders()) }

    /** Adds [item] to the wishlist at [url]; the answer holds the wishlist's product ids. */
    suspend fun addWishList(url: String, token: String, item: AddWishList) =
        safeApiCall { api.addWishList(url, buildHeaders(token), item) }

    /** Removes [item] from the wishlist at [url]; the answer holds the wishlist's product ids. */
    suspend fun removeFromWishList(url: String, token: String, item: AddWishList) =
        safeApiCall { api.removeFromWishList(url, buildHeaders(token), item) }

    /** Creates the order of an in-app purchase at [url] (`post_create_iap_order`). */
    suspend fun createOrder(url: String, token: String, body: Map<String, Any?>) =
        safeApiCall { api.createOrder(url, buildHeaders(token), body) }

    /** Has the store at [url] check an in-app purchase. */
    suspend fun verifyPurchase(url: String, purchase: IAPModel) =
        safeApiCall { api.verifyIAPPurchase(url, buildHeaders(), purchase) }
}
