/*
 * Same steps as CartAddResultCallback with the constructor parameters in a different order: a
 * false flag bumps the shared count, ticks, and forwards the new value to the adapter and the
 * item.
 */
package com.obvomex.baselibrary.product

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableIntState
import com.obvomex.baselibrary.custompost.AMSPostListValue

internal class CartAddToggleCallback(
    private val tempCartQuantity: MutableIntState,
    private val androidView: View,
    private val adapter: AMSProductListComposeAdapter,
    private val data: AMSPostListValue
) : (Boolean) -> Unit {
    override fun invoke(isProgressShown: Boolean) {
        if (!isProgressShown) {
            tempCartQuantity.intValue++
            androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)

            // Example: count 2 becomes 3, and 3 reaches both addToCart and data.cartQuantity.
            adapter.addToCart(data, tempCartQuantity.intValue)
            data.cartQuantity = tempCartQuantity.intValue
        }
    }
}
