package u

import home.ProductDetailsFragment

/**
 * Receives a translated label and puts it in place; [kind] says where. On the product details
 * screen ([target] a ProductDetailsFragment): 0, 2 and 3 the add-to-cart button's "out of stock"
 * text, 4 and 5 its "add to cart" text, 11 the added-to-cart sheet's message, 12 that sheet's
 * continue button. Kind 1: [target] takes the text itself (a `(String) -> Unit`, e.g. a cart row
 * waiting for its product name).
 */
class LanguageDownloadCallback(
    private val target: Any,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(text: String) {
        when (kind) {
            1 -> {
                // Unchecked cast: a kind 1 target that is not a (String) -> Unit fails only when
                // the text arrives.
                @Suppress("UNCHECKED_CAST")
                (target as (String) -> Unit)(text)
            }
            else -> {
                val fragment = target as ProductDetailsFragment
                // The translation can arrive after the screen was left.
                if (!fragment.isAdded || fragment.view == null) return
                val binding = fragment.binding
                // Any other kind is ignored on this screen.
                when (kind) {
                    // These kinds share one button; whichever translation arrives last stays.
                    0, 2, 3, 4, 5 -> binding.btnAddCart.text = text
                    11 -> binding.bottomView.tvMessage.text = text
                    12 -> binding.bottomView.btnContinue.text = text
                }
            }
        }
    }
}
