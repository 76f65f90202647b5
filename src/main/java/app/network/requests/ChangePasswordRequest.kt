/*
 * Submits a password change body through the profile repository's API, with headers built from the
 * token.
 */
package app.network.requests

import repository.buildHeaders
import java.util.HashMap

suspend fun changePasswordRequest(
    repository: ProfileRepository,
    authHeader: String,
    token: String,
    passwordBody: HashMap<String, String>
) = repository.apiInterface.changePassword(
    authHeader,
    buildHeaders(repository, token, 2),
    passwordBody
)
