/*
 * Fetches auth cookies through a SettingsRepository's api, passing cookieUrl first and
 * sessionToken only inside the k(token =) call.
 */
package app.network.requests

class GetAuthCookiesWithSessionRequest(private val sessionRepository: SettingsRepository, private val cookieUrl: String, private val sessionToken: String) {
    suspend fun execute() = sessionRepository.api.getAuthCookies(cookieUrl, sessionRepository.k(token =sessionToken))
}
