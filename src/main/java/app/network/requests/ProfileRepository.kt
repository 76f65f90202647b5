package app.network.requests

import repository.BaseRepository as ViewModelFactory
import app.fenteto.android.network.ApiInterface

/**
 * Exposes apiInterface for the profile requests and inherits ViewModelFactory.
 */
class ProfileRepository(val apiInterface: ApiInterface ): ViewModelFactory() {

    /** Countries with their states (`get_countries`). */
    suspend fun getAllCountries(url: String) = safeApiCall { getAllCountriesRequest(this, url) }

    /** Deletes the user [userId] at [url] (`delete_user`), authorized by [token]. */
    suspend fun deleteUser(url: String, userId: String, token: String) =
        safeApiCall { deleteUserRequest(this, url, token, userId) }

    /** The profile at [url] of the user whose authorization is [token]. */
    suspend fun getUserProfile(url: String, token: String) =
        safeApiCall { GetUserProfileRequest2(this, url, token).execute() }

    /** Saves the changed profile [fields] at [url]. */
    suspend fun editUserProfile(url: String, token: String, fields: HashMap<String, String>) =
        safeApiCall { editUserProfileRequest(this, url, token, fields) }

    /** Changes the password at [url] with the fields in [body]. */
    suspend fun changePassword(url: String, token: String, body: HashMap<String, String>) =
        safeApiCall { changePasswordRequest(this, url, token, body) }
}
