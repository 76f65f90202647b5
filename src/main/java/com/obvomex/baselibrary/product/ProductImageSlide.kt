/*
 * Draws one page of a product image pager as a rounded, full-width image loaded asynchronously
 * from the page's URL, with a shimmer overlay while it loads. Composing any page also writes the
 * pager's current page into the post data and sets the shared slide image state to that page's
 * image. The aspect ratio comes from two shared string refs, and a flag on the post data chooses
 * crop or fit.
 */
package com.obvomex.baselibrary.product

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import kotlin.jvm.internal.Ref

@ExperimentalPagerApi
internal class ProductImageSlide(
    private val data: AMSPostListValue,
    private val state: PagerState,
    private val slideImage: MutableState<String>,
    private val cardRadius: Dp,
    private val aspectRatioHeight: Ref.ObjectRef<String>,
    private val aspectRatioWidth: Ref.ObjectRef<String>,
) : @Composable (PagerScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: PagerScope, page: Int) = with(scope) {
        // Records the pager's current page, not the page being composed, so the stored index and
        // shared slide image follow the visible slide.
        data.currentImageIndex = state.currentPage
        // This lookup and the next one both need images to have an entry at currentPage and at
        // page, or the indexing throws.
        slideImage.value = data.images[state.currentPage]
        val pageImage = data.images[page]

        // The error and fallback painters show the theme placeholder when loading fails or the
        // model is null, so a bad URL still fills the slot. The painter is created before the
        // branch below so that its loading state can drive the shimmer overlay.
        val painter = rememberAsyncImagePainter(
            model = pageImage,
            error = painterResource(AMSThemeColorUtils.placeHolderImage),
            fallback = painterResource(AMSThemeColorUtils.placeHolderImage)
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Clipping here rounds the corners of whichever image is drawn inside, and Center
            // alignment stacks the image and the overlay on the same spot.
            Box (
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(cardRadius))
                    .background(Color.Transparent),
                contentAlignment = Alignment.Center
            ) {

                // An empty URL skips the loaded painter and draws the placeholder directly, at the
                // same size and scaling as a loaded image.
                if (pageImage.isNotEmpty()) {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(aspectRatioHeight.element.toFloat() / aspectRatioWidth.element.toFloat()),
                        contentScale = if (data.showCenterCropImages) ContentScale.Crop else ContentScale.Fit
                    )
                } else {
                    Image(
                        painter = painterResource(AMSThemeColorUtils.placeHolderImage),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(aspectRatioHeight.element.toFloat() / aspectRatioWidth.element.toFloat()),
                        contentScale = if (data.showCenterCropImages) ContentScale.Crop else ContentScale.Fit
                    )
                }
                
                // Shimmer placeholder while the image is loading
                if (painter.state is AsyncImagePainter.State.Loading) {
                    // matchParentSize sizes the overlay to the Box without making it larger, and
                    // because the overlay is composed after the image, it is drawn on top.
                    Box(
                        modifier = with(AMSViewUtils) {
                            Modifier
                                .matchParentSize()
                                .background(AMSShimmerCompose.shimmerColor)
                                .clip(RoundedCornerShape(cardRadius))
                                .shimmerLoadingAnimation()
                        }
                    )
                }
            }

        }
    }

}
