package com.obvomex.baselibrary.product

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListValue

/**
 * Runs when the wishlist request settles and flips both flags back, undoing the earlier optimistic
 * toggle.
 */
internal class WishListResultCallback(
    private val data: AMSPostListValue,
    private val currentWishListStatus: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isProgressShown: Boolean) {
        // Nothing is reverted while progress is still shown.
        if (!isProgressShown) {
            data.isWishListed = data.isWishListed.not()
            currentWishListStatus.value = currentWishListStatus.value.not()
        }
    }
}
