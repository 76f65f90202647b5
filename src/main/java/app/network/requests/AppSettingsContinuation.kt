package app.network.requests

/** Fetches app settings from the API (suspend). */
class AppSettingsContinuation(
    private val repository: DefaultDataRepository,
    private val token: String,
) {
    /**
     * Only the token and the common headers are sent.
     */
    suspend operator fun invoke() = repository.api.getAppSettings(token, repository.buildHeaders())
}
