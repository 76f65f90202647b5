package home

import android.text.Html
import android.widget.Toast

/**
 * One callback of the product details screen, chosen by [kind]. With a translated text: 15 and
 * 24 show it as a toast (no connection), 18 is the product title, 19 the reviews count, 26 to 29
 * the add-to-cart button's label. With a wishlist answer (Boolean): 13 is a removal, 14 an
 * addition; a successful one updates the wishlist icons.
 */
class ProductDetailsCallback(
    val fragment: ProductDetailsFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // Translations and wishlist answers can arrive after the view is gone.
        if (!fragment.isAdded || fragment.view == null) return
        val binding = fragment.binding
        when (kind) {
            13, 14 -> {
                // A failed or non-Boolean answer leaves the wishlist flag and icons as they were.
                if (result == true) {
                    val inWishlist = kind == 14
                    fragment.productInWishlist = inWishlist
                    fragment.updateWishlistIcon(inWishlist)
                    fragment.setWishlistIcon(inWishlist)
                }
            }
            // For the text kinds, result must be a String; any other type throws
            // ClassCastException.
            15, 24 -> Toast.makeText(fragment.requireContext(), result as String, Toast.LENGTH_SHORT).show()
            18 -> {
                binding.tvProductTitle.text = result as String
                // The title bar gets the text with its HTML stripped, while the title view gets
                // the raw text.
                binding.amsTitleBar.setTitleBarHeading(Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY).toString())
            }
            19 -> binding.tvReviews.text = result as String
            else -> binding.btnAddCart.text = result as String
        }
    }
}
