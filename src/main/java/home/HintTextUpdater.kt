/*
 * The hint is always assigned before the follow-up is queued with View.post, so when
 * setProcessRipple later runs on the UI thread the layout already carries the new text. Every
 * branch does these same two steps and differs only in the number it passes.
 */
package home

import com.google.android.material.textfield.TextInputLayout

// Sets the hint on the layout, then posts the follow-up step chosen by the variant.
class HintTextUpdater(
    private val variant: Int,
    private val layout: TextInputLayout,
    private val callback: CheckoutFieldEditorFragment
) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Variant 4 passes 5, 1 passes 0, 2 passes 3, 3 passes 2 and 0 passes 4; any other value,
        // negatives included, falls through to 1.
        if (variant == 4) {
            layout.hint = p1
            layout.post { callback.setProcessRipple(layout, null, 5) }
            return
        }

        if (variant == 1) {
            layout.hint = p1
            layout.post { callback.setProcessRipple(layout, null, 0) }
            return
        }

        if (variant == 2) {
            layout.hint = p1
            layout.post { callback.setProcessRipple(layout, null, 3) }
            return
        }

        if (variant == 3) {
            layout.hint = p1
            layout.post { callback.setProcessRipple(layout, null, 2) }
            return
        }

        if (variant == 0) {
            layout.hint = p1
            layout.post { callback.setProcessRipple(layout, null, 4) }
            return
        }

        layout.hint = p1
        layout.post { callback.setProcessRipple(layout, null, 1) }
    }
}
