/*
 * Callback for a Boolean result that acts only when the result is false: it vibrates, raises the
 * shared counter by one, and sends the new count to the adapter and the item.
 */
package com.obvomex.baselibrary.custompost

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSRelatedProductsPagingAdapter as AMSRelatedProductAdapter

internal class AddToCartOnToggle(
    private val androidView: View,
    private val tempCartQuantity: MutableState<Int>,
    private val data: AMSPostListValue,
    private val adapter: AMSRelatedProductAdapter
) : Function1<Boolean, Unit> {
    override fun invoke(isSuccess: Boolean) {
        if (!isSuccess) {
            androidView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            // The counter is raised before addToCart reads it, so 2 becomes 3 and both the adapter
            // and data.cartQuantity get 3; a true result changes nothing.
            tempCartQuantity.value = tempCartQuantity.value + 1
            adapter.addToCart(data, tempCartQuantity.value)
            data.cartQuantity = tempCartQuantity.value
        }
    }
}
