/*
 * Groups a customer id, a discount amount kept as text, and line items; only line_items has no
 * default, so callers must pass it.
 */
package app.fenteto.android.network.models.rewards

data class EffectiveRewardsDiscountModel (

    var customer_id: String = "",
    var wc_points_rewards_discount_amount: String = "",
    var line_items: ArrayList<LineItemsRewards>
)
