package app.network.requests

import app.fenteto.android.base.AppDatabase
import repository.BaseRepository as ViewModelFactory
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.wishlist.AddWishList
import app.fenteto.android.network.models.iap.IAPModel
import app.fenteto.android.network.NetworkManager

/**
 * Holds the API, database and network manager; the account requests shown read only apiInterface.
 */
class AccountRepository(val apiInterface: ApiInterface, val appDatabase: AppDatabase, val networkManager: NetworkManager): ViewModelFactory() {

    /** The user's profile at [url] (`get_user_profile`), sent with the user's [token]. */
    suspend fun getUserProfile(url: String, token: String) =
        safeApiCall { getUserProfileRequest(this, url, token) }

    /** Adds [item] to the wishlist at [url]; the answer holds the wishlist's product ids. */
    suspend fun addWishList(url: String, token: String, item: AddWishList) =
        safeApiCall { addWishListRequest(this, url, token, item) }

    /** Removes [item] from the wishlist at [url]; the answer holds the wishlist's product ids. */
    suspend fun removeFromWishList(url: String, token: String, item: AddWishList) =
        safeApiCall { RemoveFromWishListRequest2(this, token, url, item).execute() }

    /** The home dashboard at [url], from the network when online, else from the offline cache. */
    suspend fun fetchDashboard(url: String) = safeApiCall { fetchDashboardRequest(this, url) }

    /** Creates an order at [url] with the user's [token] (empty for a guest). */
    suspend fun createOrder(url: String, token: String, body: HashMap<String, String>) =
        safeApiCall { createOrderRequest(this, url, token, body) }

    /** Has the store at [url] check an in-app purchase. */
    suspend fun verifyPurchase(url: String, purchase: IAPModel) =
        safeApiCall { VerifyIapPurchaseRequest2(this, url, purchase).execute() }
}
