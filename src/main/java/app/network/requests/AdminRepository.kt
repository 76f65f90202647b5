package app.network.requests

import app.fenteto.android.network.API
import app.fenteto.android.network.ApiInterface
import repository.BaseRepository as ViewModelFactory

/**
 * Repository for admin API operations (apps list, logout).
 * Shared by all admin operations that require the AMS admin token.
 *
 * @param api The API interface.
 */
class AdminRepository(val api: ApiInterface) : ViewModelFactory() {

    /** The admin's published apps; [headers] go along with the admin headers. */
    suspend fun fetchApps(headers: HashMap<String, String>) =
        safeApiCall { AppsFetchContinuation(this, headers)() }

    /** Ends the admin session. */
    suspend fun logout() = safeApiCall { AdminLogoutContinuation(this)() }

    /** Signs the demo admin in with [email] and [password]; the answer carries `access_token`. */
    suspend fun login(email: String, password: String) =
        safeApiCall { api.adminLogin(hashMapOf("email" to email, "password" to password)) }

    companion object {
        /** Builds the standard admin header map. */
        fun buildAdminHeaders(repository: AdminRepository): HashMap<String, String> {
            // A new map is built per call, so a caller can change it without affecting later
            // requests.
            val headerMap = HashMap<String, String>()
            // The value is read on every call, so a changed API.AMSAdminToken applies to the next
            // request.
            headerMap.put("Authorization", "Bearer ${API.AMSAdminToken}")
            // A literal value, sent unchanged on every admin request.
            headerMap.put("key", "YOUR_API_KEY")
            headerMap.put("Content-Type", "application/json")
            headerMap.put("X-App-Device-Type", "Android")
            return headerMap
        }
    }
}
