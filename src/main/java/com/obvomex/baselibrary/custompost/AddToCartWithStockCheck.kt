/*
 * Adds one unit of an item to the cart unless its stock limit is reached. On success it updates
 * the shared Compose counter, then the adapter, then the item's cartQuantity, with a tick
 * vibration; otherwise it only plays a reject vibration.
 */
package com.obvomex.baselibrary.custompost

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSRelatedProductsPagingAdapter as AMSRelatedProductAdapter

internal class AddToCartWithStockCheck(
    private val data: AMSPostListValue,
    private val tempCartQuantity: MutableState<Int>,
    private val androidView: View,
    private val adapter: AMSRelatedProductAdapter
) : Function0<Unit> {
    override fun invoke() {
        val stockQuantity = data.stockQuantity
        // A stockQuantity of zero or below counts as no limit, so such items can always be
        // incremented.
        val hasLimitedStock = stockQuantity > 0

        when {
            !hasLimitedStock -> {
                // No stock limit
                androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                // The new value is computed once, so the counter, adapter and item all receive the
                // same number.
                val updatedQuantity = tempCartQuantity.value + 1
                tempCartQuantity.value = updatedQuantity
                adapter.addToCart(data, updatedQuantity)
                data.cartQuantity = updatedQuantity
            }

            // With stock 3, a counter of 2 becomes 3; at 3 this branch fails and the else branch
            // rejects without changing anything.
            tempCartQuantity.value < stockQuantity -> {
                // Stock available
                androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                val updatedQuantity = tempCartQuantity.value + 1
                tempCartQuantity.value = updatedQuantity
                adapter.addToCart(data, updatedQuantity)
                data.cartQuantity = updatedQuantity
            }

            else -> {
                // Stock limit reached
                androidView.performHapticFeedback(HapticFeedbackConstants.REJECT)
            }
        }
    }
}
