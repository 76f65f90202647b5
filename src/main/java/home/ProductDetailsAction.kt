package home

import android.view.View

/**
 * Deferred action of the product details screen. Kind 0 runs when the "added to cart" sheet has
 * slid down: the sheet is taken off the screen.
 */
class ProductDetailsAction(
    val fragment: ProductDetailsFragment,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        // The slide-down can end after the view is gone, when binding would fail.
        if (!fragment.isAdded || fragment.view == null) return
        // Every kind takes the else branch.
        when (kind) {
            else -> {
                fragment.binding.bottomView.clMain.clearAnimation()
                fragment.binding.bottomView.root.visibility = View.GONE
            }
        }
    }
}
