/*
 * Optimistically toggles the wishlist flag on both the item and the Compose state, ticks, then
 * asks the adapter to apply the new status, passing a WishListResultCallback that can flip both
 * back.
 */
package com.obvomex.baselibrary.product

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListValue

internal class WishListClickAction(
    private val androidView: View,
    private val data: AMSPostListValue,
    private val adapter: AMSProductListComposeAdapter,
    private val currentWishListStatus: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)

        data.isWishListed = data.isWishListed.not()
        currentWishListStatus.value = currentWishListStatus.value.not()

        // itemId must be non-null here, or the !! throws.
        adapter.wishlistClicked(
            data.itemId!!,
            currentWishListStatus.value,
            WishListResultCallback(data, currentWishListStatus)
        )
    }
}
