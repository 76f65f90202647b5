package com.obvomex.baselibrary.redeemRewards

import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel

/**
 * What the redeem-points card shows: its colours, the user's points, the minimum to redeem and
 * the texts of its messages.
 */
class AMSRedeemRewardsValue {
    var buttonColorObject: AMSColorModel? = null
    var buttonTextColorObject: AMSColorItem? = null
    var primaryTextColorObject: AMSColorItem? = null
    var secondaryTextColorObject: AMSColorItem? = null

    /** Fewest points that may be redeemed, e.g. "500". */
    var minimumPoints: String = ""

    /** Message shown when fewer than [minimumPoints] are entered. */
    var minimumPointsText: String = ""
    /**
     * Put directly in front of the price with no space, as in "= $5.00"; an empty symbol shows the
     * price alone.
     */
    var currencySymbol: String = ""

    /** The user's points balance. */
    var totalPoints: String = ""

    /** Message shown when more than [totalPoints] are entered. */
    var maximumPointsError: String = ""

    /** Text about points already applied to the cart, if any. */
    var pointsApplied: String? = null
}
