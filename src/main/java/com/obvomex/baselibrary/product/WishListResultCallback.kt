package com.obvomex.baselibrary.product

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListValue

/**
 * Runs when the wishlist request settles and flips both flags back, undoing the earlier optimistic
 * toggle. Built from a function instead, it forwards the wishlist result to that function
 * unchanged.
 */
internal class WishListResultCallback private constructor(
    private val data: AMSPostListValue?,
    private val currentWishListStatus: MutableState<Boolean>?,
    private val isSuccess: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
    constructor(data: AMSPostListValue, currentWishListStatus: MutableState<Boolean>) :
        this(data, currentWishListStatus, null)

    constructor(isSuccess: (Boolean) -> Unit) : this(null, null, isSuccess)

    override fun invoke(isProgressShown: Boolean) {
        if (isSuccess != null) {
            isSuccess(isProgressShown)
            return
        }
        if (data == null || currentWishListStatus == null) return
        // Nothing is reverted while progress is still shown.
        if (!isProgressShown) {
            data.isWishListed = data.isWishListed.not()
            currentWishListStatus.value = currentWishListStatus.value.not()
        }
    }
}
