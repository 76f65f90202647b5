package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository as ViewModelFactory

/**
 * Exposes the ApiInterface as a public property for request classes to call.
 */
class ApiRepository(val api: ApiInterface) : ViewModelFactory() {

    /** Saves the changed profile [fields] at [url] for the user whose authorization is [token]. */
    suspend fun updateUserProfile(url: String, token: String, fields: HashMap<String, String>) =
        safeApiCall { ProfileUpdateContinuation(this, url, token, fields)() }
}
