/*
 * Same stock-capped increment as CartIncrementAction: the count read before any change is compared
 * with stockValue, where -1 means no cap, and a successful step reaches both the adapter and the
 * item.
 */
package com.obvomex.baselibrary.product

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableIntState
import com.obvomex.baselibrary.custompost.AMSPostListValue

internal class CartIncrementClickAction(
    private val tempCartQuantity: MutableIntState,
    private val data: AMSPostListValue,
    private val androidView: View,
    private val adapter: AMSProductListComposeAdapter
) : () -> Unit {
    override fun invoke() {
        // Captured once, so the comparison uses this pre-increment value.
        val cartMaxQty = tempCartQuantity.intValue
        if (data.stockValue != -1) {
            if (cartMaxQty < data.stockValue) {
                androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                tempCartQuantity.intValue++

                adapter.addToCart(data, tempCartQuantity.intValue)
                data.cartQuantity = tempCartQuantity.intValue
            } else {
                // At or above stock nothing changes; for example, stock 3 with count 3 only plays
                // REJECT.
                androidView.performHapticFeedback(HapticFeedbackConstants.REJECT)
            }
        } else {
            androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            tempCartQuantity.intValue++

            adapter.addToCart(data, tempCartQuantity.intValue)
            data.cartQuantity = tempCartQuantity.intValue
        }
    }
}
