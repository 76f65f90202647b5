/*
 * Sends edited profile fields as a key-value map through the profile repository's API, with
 * token-built headers.
 */
package app.network.requests

import repository.buildHeaders
import java.util.HashMap

suspend fun editUserProfileRequest(
    repository: ProfileRepository,
    authHeader: String,
    token: String,
    profileBody: HashMap<String, String>
) = repository.apiInterface.editUserProfile(
    authHeader,
    buildHeaders(repository, token, 2),
    profileBody
)
