/*
 * Picks the heart icon for the wishlist button. The red heart shows only when both the UI state
 * and the post data mark the item as wishlisted; otherwise the plain heart shows.
 */
package com.obvomex.baselibrary.product

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.google.accompanist.pager.ExperimentalPagerApi

@ExperimentalPagerApi
internal class WishlistDrawable(
    private val data: AMSPostListValue,
    private val currentWishListStatus: MutableState<Boolean>
) : () -> Int {
    override fun invoke(): Int {
        return if (currentWishListStatus.value && data.isWishListed) {
            R.drawable.ic_heart_red
        } else {
            R.drawable.ic_heart
        }
    }
}
