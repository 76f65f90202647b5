package home

import android.view.View

/**
 * End of an animation on the product details screen. Kind 2: the "added to cart" sheet finished
 * sliding up and stays until it is closed; any other kind hides the sheet.
 */
class AnimationEndCallback(
    val fragment: ProductDetailsFragment,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        // The animation can end after the fragment left or its view was destroyed; the binding is
        // then not touched.
        if (!fragment.isAdded || fragment.view == null) return
        when (kind) {
            // Only the inner content is shown; the sheet root's own visibility is left as it is.
            2 -> fragment.binding.bottomView.clMain.visibility = View.VISIBLE
            else -> fragment.binding.bottomView.root.visibility = View.GONE
        }
    }
}
