/*
 * Adds eight lazy-list items, each rendered by a single ProductListShimmerItem built once from the
 * given shape and aspect ratio.
 */
package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape

internal class ProductListShimmerContent(
    private val shape: RoundedCornerShape,
    private val aspectRatio: Float,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        val item = ProductListShimmerItem(shape, aspectRatio)
        // Each item passes its scope and index to the shared renderer.
        lazyListScope.items(8) { item(this, it) }
    }

}
