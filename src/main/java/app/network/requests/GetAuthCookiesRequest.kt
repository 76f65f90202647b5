/*
 * Fetches auth cookies; AuthRepository2.getAuthCookies passes its url as cookieUrl and its token
 * as sessionKey, which goes into k(token =).
 */
package app.network.requests

class GetAuthCookiesRequest(
    private val repository: AuthRepository2,
    private val cookieUrl: String,
    private val sessionKey: String
) {
    suspend fun execute() = repository.apiInterface.getAuthCookies(cookieUrl, repository.k(token =sessionKey))
}
