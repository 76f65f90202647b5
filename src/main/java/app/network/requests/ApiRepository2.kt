package app.network.requests

import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.cart.VerifyCartItems
import repository.BaseRepository as ViewModelFactory

/**
 * Holds the ApiInterface passed in while inheriting ViewModelFactory.
 */
class ApiRepository2(val apiService: ApiInterface) : ViewModelFactory() {

    /** Countries with their states (`get_countries`). */
    suspend fun getAllCountries(url: String) = safeApiCall { AllCountriesFetch(this, url)() }

    /** Has the store at [url] check the cart's items. */
    suspend fun verifyCart(url: String, cartItems: VerifyCartItems) =
        safeApiCall { CartVerificationFetch(this, cartItems, url)() }

    /** The points-and-rewards settings (`get_pr_settings`). */
    suspend fun getRewards(url: String) = safeApiCall { RewardsFetch(this, url)() }
}
