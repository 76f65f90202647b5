/*
 * Handles a tap on the wishlist control. It gives haptic feedback and flips the wishlisted flag in
 * both the post data and the UI state at once. It then asks the adapter to apply the new status
 * and flips both back if the adapter reports failure.
 */
package com.obvomex.baselibrary.product

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.google.accompanist.pager.ExperimentalPagerApi

@ExperimentalPagerApi
internal class WishListClick(
    private val androidView: View,
    private val data: AMSPostListValue,
    private val adapter: AMSProductListComposeAdapter,
    private val currentWishListStatus: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)

        data.isWishListed = !data.isWishListed
        currentWishListStatus.value = !currentWishListStatus.value
        adapter.wishlistClicked(
            data.itemId!!,
            currentWishListStatus.value
        ) { setStatus ->
            // Revert the optimistic toggle when the request fails
            if (!setStatus) {
                data.isWishListed = !data.isWishListed
                currentWishListStatus.value = !currentWishListStatus.value
            }
        }
    }
}
