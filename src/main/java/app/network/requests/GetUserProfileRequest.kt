/*
 * Fetches the user profile through the account repository's API, with headers built from the
 * token.
 */
package app.network.requests

import repository.buildHeaders

suspend fun getUserProfileRequest(
    repository: AccountRepository,
    authHeader: String,
    token: String
) = repository.apiInterface.getUserProfile(
    authHeader,
    buildHeaders(repository, token, 2)
)
