/*
 * Removes one unit of an item from the cart without going below zero, and always sends the
 * resulting count to the adapter and the item, even when nothing was removed.
 */
package com.obvomex.baselibrary.custompost

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSRelatedProductsPagingAdapter as AMSRelatedProductAdapter

internal class DecrementOrAddToCart(
    private val tempCartQuantity: MutableState<Int>,
    private val androidView: View,
    private val data: AMSPostListValue,
    private val adapter: AMSRelatedProductAdapter
) : Function0<Unit> {
    override fun invoke() {
        val currentQuantity = tempCartQuantity.value

        // Lighter feedback while more than one item remains
        val hapticType = if (currentQuantity > 1) {
            HapticFeedbackConstants.CLOCK_TICK
        } else {
            HapticFeedbackConstants.VIRTUAL_KEY
        }
        androidView.performHapticFeedback(hapticType)

        // Guard against negative quantities
        if (currentQuantity > 0) {
            tempCartQuantity.value = currentQuantity - 1
        }

        // The count is read back after the guard, so at zero addToCart is still called with 0.
        val newQuantity = tempCartQuantity.value
        adapter.addToCart(data, newQuantity)
        data.cartQuantity = newQuantity
    }
}
