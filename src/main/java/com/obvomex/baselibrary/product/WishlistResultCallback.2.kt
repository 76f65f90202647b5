package com.obvomex.baselibrary.product

/**
 * Forwards the wishlist result to the wrapped function unchanged.
 */
private class WishlistResultCallback(
    private val isSuccess: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        isSuccess(p1)
    }
}
