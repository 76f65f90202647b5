/*
 * Same decrement and haptic rules as CartDecrementAction, but it only writes the lowered count
 * onto the item and never calls an adapter.
 */
package com.obvomex.baselibrary.product

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableIntState
import com.obvomex.baselibrary.custompost.AMSPostListValue

internal class CartDecrementClickAction(
    private val tempCartQuantity: MutableIntState,
    private val androidView: View,
    private val data: AMSPostListValue
) : () -> Unit {
    override fun invoke() {
        val cartMinQty = tempCartQuantity.intValue
        androidView.performHapticFeedback(
            if (cartMinQty > 1) HapticFeedbackConstants.CLOCK_TICK else HapticFeedbackConstants.VIRTUAL_KEY
        )
        // This guard keeps the count from going negative: 1 becomes 0, and 0 stays 0.
        if (cartMinQty > 0) {
            tempCartQuantity.intValue--
        }
        data.cartQuantity = tempCartQuantity.intValue
    }
}
