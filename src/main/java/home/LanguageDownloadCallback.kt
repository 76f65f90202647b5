package home

/**
 * Receives a translated static label of the product details screen and puts it where [kind]
 * says: 0, 2, 3, 4 and 5 the add-to-cart button ("Out of stock", "Add to cart", …), 11 the
 * "added to cart" sheet's message, 12 its continue button.
 */
class LanguageDownloadCallback(
    val fragment: ProductDetailsFragment,
    val kind: Int
) : (String) -> Unit {

    override fun invoke(text: String) {
        // The translation may arrive after the screen is gone.
        if (!fragment.isAdded || fragment.view == null) return
        // Every kind other than 11 and 12, unknown ones included, labels the add-to-cart button.
        when (kind) {
            // bottomView is the "added to cart" sheet.
            11 -> fragment.binding.bottomView.tvMessage.text = text
            12 -> fragment.binding.bottomView.btnContinue.text = text
            else -> fragment.binding.btnAddCart.text = text
        }
    }
}
