package app.network.requests

import android.app.Application
import repository.BaseRepository as ViewModelFactory
import app.fenteto.android.network.ApiInterface

/**
 * application goes only to the constructor and is not kept as a property.
 */
class AuthRepository2(val apiInterface: ApiInterface, application: Application): ViewModelFactory(
) {

    /** Logs in at [url] (`login`, or `verify_otp` with `{email, otp}`). */
    suspend fun login(url: String, credentials: HashMap<String, Any?>) =
        safeApiCall { LoginRequest(this, url, credentials).execute() }

    /** Registers [email] with [password] at [url]. */
    suspend fun register(url: String, email: String, password: String) =
        safeApiCall { RegisterUserRequest(this, url, email, password).execute() }

    /** Checks at [url] whether [username] exists (the OTP login's first step). */
    suspend fun verifyUser(url: String, username: String) =
        safeApiCall { VerifyUserRequest(this, url, username).execute() }

    /** The profile at [url] for the user whose authorization is [token], as the login screen reads it. */
    suspend fun getUserProfile(url: String, token: String) =
        safeApiCall { GetUserProfileWithTokenRequest(this, url, token).execute() }

    /** The WordPress login cookies at [url] for the session [token]. */
    suspend fun getAuthCookies(url: String, token: String) =
        safeApiCall { GetAuthCookiesRequest(this, url, token).execute() }
}
