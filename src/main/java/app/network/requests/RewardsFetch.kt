/*
 * Fetches rewards and points with the caller's token and the common query map.
 */
package app.network.requests

class RewardsFetch(private val repository: ApiRepository2, private  val token : String
) {
    suspend operator fun invoke() = repository.apiService.getRewardsAndPoints(token,repository.createQueryMap())
}
