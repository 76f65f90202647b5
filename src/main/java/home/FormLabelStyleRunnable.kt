package home

import android.view.View
import android.widget.EditText

/**
 * Posted to a checkout field's label view once its translated text or hint is set; applies the
 * form's style to the label and to the field's text box, when it has one. [kind] 10: [label] is a
 * TextView; 11: a TextInputLayout.
 */
class FormLabelStyleRunnable(
    @JvmField val host: BillingFormHost,
    @JvmField val label: View,
    @JvmField val kind: Int,
    @JvmField val editText: EditText?
) : Runnable {
    override fun run() {
        // Both kinds style the same way; only the label's view type differs.
        BillingFormHost.applyStyle(label)
        // A label without a text box passes null, and then only the label is styled.
        editText?.let { BillingFormHost.applyStyle(it) }
    }
}
