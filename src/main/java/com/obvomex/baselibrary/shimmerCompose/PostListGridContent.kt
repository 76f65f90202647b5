/*
 * Fills a lazy grid with eight post shimmer cells, each drawn by CreatePostGridShimmer with the
 * given shape and aspect ratio.
 */
package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.graphics.Shape

class PostListGridContent(private val shape: Shape, private val aspectRatio: Float) :
    (LazyGridScope) -> Unit {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        lazyVerticalGrid.items(8) {
            AMSShimmerCompose.CreatePostGridShimmer(shape, aspectRatio)
        }
    }
}
