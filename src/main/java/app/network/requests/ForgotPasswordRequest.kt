/*
 * Asks the API to mail a password reset, wrapping the email into a one-entry body.
 */
package app.network.requests

import repository.buildHeaders
import java.util.HashMap

suspend fun forgotPasswordRequest(
    repository: AuthRepository,
    authHeader: String,
    email: String
) = repository.api.forgotPassword(authHeader, buildHeaders(repository), HashMap<String, String>().apply {
    this["email"] = email
})
