/*
 * Decrement handler for a cart stepper that gives haptic feedback, lowers the Compose count by one
 * without going below zero, then reports the count to the adapter and stores it on the item.
 */
package com.obvomex.baselibrary.product

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableIntState
import com.obvomex.baselibrary.custompost.AMSPostListValue

internal class CartDecrementAction(
    private val tempCartQuantity: MutableIntState,
    private val androidView: View,
    private val data: AMSPostListValue,
    private val adapter: AMSProductListComposeAdapter
) : () -> Unit {
    override fun invoke() {
        val cartMinQty = tempCartQuantity.intValue
        // Counts above 1 get a tick; counts of 1 or 0 get VIRTUAL_KEY instead.
        androidView.performHapticFeedback(
            if (cartMinQty > 1) HapticFeedbackConstants.CLOCK_TICK else HapticFeedbackConstants.VIRTUAL_KEY
        )
        if (cartMinQty > 0) {
            tempCartQuantity.intValue--
        }
        // At 0 the count stays 0, and 0 is still sent to the adapter.
        adapter.addToCart(data, tempCartQuantity.intValue)
        data.cartQuantity = tempCartQuantity.intValue
    }
}
