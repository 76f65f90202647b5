/*
 * Fills a lazy list with six post shimmer rows, each drawn by CreatePostListShimmer with the given
 * shape and aspect ratio.
 */
package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Shape

class PostListListContent(private val shape: Shape, private val aspectRatio: Float) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(6) {
            AMSShimmerCompose.CreatePostListShimmer(shape, aspectRatio)
        }
    }
}
