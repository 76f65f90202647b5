package home

import android.view.View
import app.fenteto.android.databinding.LayoutCustomFieldTextareaBinding

/**
 * Posted to a checkout custom-field view once its translated label or hint is set; applies the
 * form's style to that field. [kind] says what [field] is: 6 a textarea row binding (its label and
 * its text box), 7 a check box, 8 an auto-complete text view.
 */
class FormFieldStyleRunnable(
    @JvmField val kind: Int,
    @JvmField val host: BillingFormHost,
    @JvmField val field: Any
) : Runnable {
    override fun run() {
        // A kind that does not match the field's real type throws ClassCastException.
        when (kind) {
            6 -> {
                // Only kind 6 is cast to the row binding; every other kind casts field to View.
                val row = field as LayoutCustomFieldTextareaBinding
                BillingFormHost.applyStyle(row.tvLabel)
                BillingFormHost.applyStyle(row.etValue)
            }
            // Kinds 7 (check box) and 8 (auto-complete text view) style the one view.
            else -> BillingFormHost.applyStyle(field as View)
        }
    }
}
