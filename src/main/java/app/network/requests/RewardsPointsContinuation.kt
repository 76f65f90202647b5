package app.network.requests

/** Fetches rewards points for a user. */
class RewardsPointsContinuation(private val repository: RewardsRepository, private val token: String) {
    /**
     * The token is passed alongside the headers, not inside them.
     */
    suspend operator fun invoke() = repository.api.getRewardsAndPoints(token, repository.buildHeaders())
}
