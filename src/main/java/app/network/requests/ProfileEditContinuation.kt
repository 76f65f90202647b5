/*
 * Sends one profile edit per invoke for CheckoutRepository.editUserProfile.
 */
package app.network.requests

/** Edits a user's profile fields. */
class ProfileEditContinuation(
    private val repository: CheckoutRepository,
    private val token: String,
    private val userId: String,
    private val profileFields: HashMap<String, String>,
) {
    /**
     * CheckoutRepository passes its url as token and its token as userId, so the user's
     * authorization reaches buildHeaders.
     */
    suspend operator fun invoke() = repository.apiInterface.editUserProfile(token, repository.buildHeaders(userId = userId), profileFields)
}
