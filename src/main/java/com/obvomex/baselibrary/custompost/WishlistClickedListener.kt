/*
 * Forwards a wishlist Boolean result to the wrapped lambda.
 */
package com.obvomex.baselibrary.custompost

internal class WishlistClickedListener(
    private val isSuccess: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(isSuccess: Boolean) {
        // The parameter shadows the property, so this. is needed.
        this.isSuccess(isSuccess)
    }
}
