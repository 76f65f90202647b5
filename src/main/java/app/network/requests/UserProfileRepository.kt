package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository as ViewModelFactory

/**
 * Repository for user profile data.
 *
 * @param apiInterface The API interface.
 */
class UserProfileRepository(val apiInterface: ApiInterface) : ViewModelFactory() {

    /** The profile at [url] of the user whose authorization is [token]. */
    suspend fun getUserProfile(url: String, token: String) =
        safeApiCall { UserProfileContinuation(this, url, token)() }
}
