/*
 * Sends a profile edit through a SettingsRepository's api: userId goes first, then k(token =) with
 * the token, then profileBody.
 */
package app.network.requests

class EditUserProfileRequest2(private val sessionRepository: SettingsRepository, private val userId: String, private val token: String, private val profileBody: HashMap<String, Any>) {
    suspend fun execute() = sessionRepository.api.editUserProfile(userId, sessionRepository.k(token =token), profileBody)
}
