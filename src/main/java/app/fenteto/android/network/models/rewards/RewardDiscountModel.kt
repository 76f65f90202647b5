/*
 * Wraps a single mutable Double discount value, which is 0.0 unless set.
 */
package app.fenteto.android.network.models.rewards

data class RewardDiscountModel(
    var effective_discount_value: Double = 0.0
)
