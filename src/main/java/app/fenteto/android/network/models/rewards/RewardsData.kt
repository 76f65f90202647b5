package app.fenteto.android.network.models.rewards

/**
 * Points and rewards settings of the store; the ratio is "points:amount", partial redemption "yes"/"no".
 */
data class RewardsData(
    val wc_points_rewards_partial_redemption_enabled: String? = null,
    val wc_points_rewards_cart_min_discount: String? = null,
    val wc_points_rewards_cart_max_discount: String? = null,
    val wc_points_rewards_redeem_points_ratio: String? = null
)
