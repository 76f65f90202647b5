package home

import android.app.Dialog
import android.view.View

/**
 * Cancel button of the multi-select option dialogs of the checkout form: closes [dialog] and
 * keeps the choices as they were. [kind] tells the two dialogs apart; both close alike.
 */
class DialogDismissClickListener(
    val dialog: Dialog,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Only the dialog is used; the view and kind make no difference here.
        dialog.dismiss()
    }
}
