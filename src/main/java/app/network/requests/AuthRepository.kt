package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository as ViewModelFactory

/**
 * Holds the API client for the auth requests; it extends ViewModelFactory so it can be handed to
 * buildHeaders.
 */
class AuthRepository(val api: ApiInterface) : ViewModelFactory() {

    /** Asks the store at [url] to mail a password reset to [email]. */
    suspend fun forgotPassword(url: String, email: String) =
        safeApiCall { forgotPasswordRequest(this, url, email) }
}
