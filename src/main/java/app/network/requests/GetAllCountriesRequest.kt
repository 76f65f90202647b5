/*
 * Fetches the country list through the profile repository's API with default headers.
 */
package app.network.requests

import repository.buildHeaders

suspend fun getAllCountriesRequest(
    repository: ProfileRepository,
    authHeader: String
) = repository.apiInterface.getAllCountries(
    authHeader,
    buildHeaders(repository)
)
