/*
 * Deletes a user account, sending auth headers built from the token and the user id.
 */
package app.network.requests

import repository.buildAuthHeaders

suspend fun deleteUserRequest(
    repository: ProfileRepository,
    authHeader: String,
    token: String,
    userId: String
) = repository.apiInterface.deleteUser(
    authHeader,
    buildAuthHeaders(token, userId)
)
