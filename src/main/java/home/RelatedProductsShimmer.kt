/*
 * Shows a loading shimmer for a product list as a composable function object; every mode draws the
 * same shimmer, styled by the theme's listing-page image shape and ratio.
 */
package home

import androidx.compose.runtime.Composable
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose

class RelatedProductsShimmer constructor(val fragment: ProductDetailsFragment, val mode: Int) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        when (mode) {
            0, 1 -> {
                ProductListShimmer()
            }
            else -> {
                ProductListShimmer()
            }
        }
    }

    @Composable
    private fun ProductListShimmer() {
        // A missing theme setting becomes the text "null" through toString.
        AMSShimmerCompose.ProductListDetailsShimmer(
            false,
            fragment.defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString(),
            fragment.defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()
        )

    }
}
