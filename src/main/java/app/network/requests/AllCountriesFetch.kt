/*
 * Fetches all countries using the caller's token and the repository's common query map.
 */
package app.network.requests

class AllCountriesFetch(private val repository: ApiRepository2, private  val token : String
) {
    suspend operator fun invoke() = repository.apiService.getAllCountries(token,repository.createQueryMap())
}
