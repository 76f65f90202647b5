package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable

/**
 * One product list placeholder row; every index draws the same row.
 */
class ProductListShimmerItem(
    private val shape: RoundedCornerShape,
    private val aspectRatio: Float
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        with(ProductListItemContent(shape, aspectRatio)) {
            scope.Content(index)
        }
    }
}
