/*
 * Registers a user through a SettingsRepository's api with caller-built fields; token is sent
 * first and k() takes no argument.
 */
package app.network.requests

class RegisterUserWithSessionRequest(private val sessionRepository: SettingsRepository, private val token: String, private val registrationFields: HashMap<String, Any>) {
    suspend fun execute() = sessionRepository.api.registerUser(token, sessionRepository.k(), registrationFields)
}
