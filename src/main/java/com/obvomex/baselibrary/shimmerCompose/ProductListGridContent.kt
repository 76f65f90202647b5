/*
 * Fills a lazy grid with eight placeholder cells. It takes a RoundedCornerShape, yet each cell is
 * drawn by the same CreatePostGridShimmer that post grids use.
 */
package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape

class ProductListGridContent(
    private val shape: RoundedCornerShape,
    private val aspectRatio: Float
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        lazyVerticalGrid.items(8, itemContent = {
            AMSShimmerCompose.CreatePostGridShimmer(shape, aspectRatio)
        })
    }

}
