/*
 * Stores a rounded shape and an aspect ratio, and draws one product shimmer through
 * CreateProductListShimmer whenever Content is called on a lazy item scope.
 */
package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable

class ProductListItemContent(
    private val shape: RoundedCornerShape,
    private val aspectRatio: Float
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        AMSShimmerCompose.CreateProductListShimmer(shape, aspectRatio)
    }
}
