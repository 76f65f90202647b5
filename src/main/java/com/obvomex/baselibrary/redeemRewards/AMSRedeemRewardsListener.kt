package com.obvomex.baselibrary.redeemRewards

/**
 * Receives the actions of the redeem-points card.
 */
interface AMSRedeemRewardsListener {
    /** The price, without currency symbol, that [point] points are worth ("" if unknown). */
    fun getPointsToPrice(point: String): String

    /** The user redeems [points] points. */
    fun onRedeemClick(points: String)
}
