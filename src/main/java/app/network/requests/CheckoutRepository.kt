package app.network.requests

import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.shipping.ShippingMethodModel
import repository.BaseRepository as ViewModelFactory

/**
 * Repository for checkout operations (shipping, profile).
 *
 * @param apiInterface The API interface.
 */
class CheckoutRepository(val apiInterface: ApiInterface) : ViewModelFactory() {

    /** The shipping methods at [url] for the address and lines in [shippingMethod]. */
    suspend fun getShippingMethods(url: String, shippingMethod: ShippingMethodModel) =
        safeApiCall { ShippingMethodsContinuation(this, url, shippingMethod)() }

    /** Saves the changed profile [fields] at [url] for the user whose authorization is [token]. */
    suspend fun editUserProfile(url: String, token: String, fields: HashMap<String, String>) =
        safeApiCall { ProfileEditContinuation(this, url, token, fields)() }
}
