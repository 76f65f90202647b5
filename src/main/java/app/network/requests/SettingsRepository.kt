package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository as ViewModelFactory

/**
 * Inherits buildHeaders() from ViewModelFactory, like the other repositories.
 */
class SettingsRepository(val api: ApiInterface) : ViewModelFactory() {

    /** Saves the profile [fields] at [url] for the user whose authorization is [token]. */
    suspend fun editUserProfile(url: String, token: String, fields: HashMap<String, Any>) =
        safeApiCall { EditUserProfileRequest2(this, url, token, fields).execute() }

    /** The WordPress login cookies at [url] for the session [token]. */
    suspend fun getAuthCookies(url: String, token: String) =
        safeApiCall { GetAuthCookiesWithSessionRequest(this, url, token).execute() }

    /** Registers a user at [url] with the caller's [fields]. */
    suspend fun register(url: String, fields: HashMap<String, Any>) =
        safeApiCall { RegisterUserWithSessionRequest(this, url, fields).execute() }
}
