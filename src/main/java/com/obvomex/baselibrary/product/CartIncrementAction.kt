/*
 * Increment handler that caps the Compose cart count at the item's stock. Within stock it ticks,
 * raises the count, and sends it to the adapter and the item; at the cap it only plays a reject
 * effect.
 */
package com.obvomex.baselibrary.product

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableIntState
import com.obvomex.baselibrary.custompost.AMSPostListValue

internal class CartIncrementAction(
    private val data: AMSPostListValue,
    private val tempCartQuantity: MutableIntState,
    private val androidView: View,
    private val adapter: AMSProductListComposeAdapter
) : () -> Unit {
    override fun invoke() {
        // A stockValue of -1 skips the cap, so the count rises without limit.
        if (data.stockValue != -1) {
            // Example: with stock 5, a count of 4 goes to 5; a further press at count 5 is
            // rejected.
            if (tempCartQuantity.intValue < data.stockValue) {
                androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                tempCartQuantity.intValue++

                adapter.addToCart(data, tempCartQuantity.intValue)
                data.cartQuantity = tempCartQuantity.intValue
            } else {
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
