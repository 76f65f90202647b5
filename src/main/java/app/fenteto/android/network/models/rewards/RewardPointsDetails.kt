/*
 * Keeps applied points, a Double price and a point balance, each starting at zero when omitted.
 */
package app.fenteto.android.network.models.rewards

data class RewardPointsDetails (

    var appliedPoints: Int = 0,
    var rewardedPrice: Double = 0.0,
    var totalBalance: Int = 0
)
