/*
 * Asks the rewards api for the effective discount of discountModel; unlike the k(token =)
 * requests, token is sent as its own first argument and k() takes none.
 */
package app.network.requests

import app.fenteto.android.network.models.rewards.EffectiveRewardsDiscountModel

class GetEffectiveDiscountRequest(private val repository: RewardsRepository, private val token: String, private val discountModel: EffectiveRewardsDiscountModel) {
    suspend fun execute() = repository.api.getEffectiveDiscount(token, repository.k(), discountModel)
}
