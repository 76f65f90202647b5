/*
 * A (Boolean) callback that, once told no progress is shown, raises the Compose-held cart count by
 * one with a haptic tick and sends it to the adapter.
 */
package com.obvomex.baselibrary.product

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableIntState
import com.obvomex.baselibrary.custompost.AMSPostListValue

internal class CartAddResultCallback(
    private val tempCartQuantity: MutableIntState,
    private val androidView: View,
    private val data: AMSPostListValue,
    private val adapter: AMSProductListComposeAdapter
) : (Boolean) -> Unit {
    override fun invoke(isProgressShown: Boolean) {
        // A true flag means work is still in progress, so the call does nothing.
        if (!isProgressShown) {
            tempCartQuantity.intValue++
            androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)

            adapter.addToCart(data, tempCartQuantity.intValue)
            data.cartQuantity = tempCartQuantity.intValue
        }
    }
}
