package app.network.requests

/**
 * Updates a user's profile in the API.
 *
 * @property token The user's auth token
 * @property userId The user's ID
 * @property profileFields The fields to update
 */
class ProfileUpdateContinuation(
    private val repository: ApiRepository,
    private val token: String,
    private val userId: String,
    private val profileFields: HashMap<String, String>,
) {
    /**
     * Same request as ProfileEditContinuation, but made through an ApiRepository.
     */
    suspend operator fun invoke() = repository.api.editUserProfile(token, repository.buildHeaders(userId = userId), profileFields)
}
