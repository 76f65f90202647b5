/*
 * Sets a new hint on a text input layout, then posts a TextInputLayoutRunnable so that it runs
 * from the view's queue after the hint change. A type of 0 passes 0 to the runnable, and any other
 * type passes 1.
 */
package home

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class HintUpdateHandler(
    private val type: Int,
    private val editText: TextInputEditText,
    private val layout: TextInputLayout,
    private val host: BillingFormHost
) : (String) -> Unit {
    override fun invoke(hint: String) {
        when (type) {
            0 -> {
                layout.hint = hint
                layout.post(TextInputLayoutRunnable(0, editText, layout, host))
            }
            else -> {
                layout.hint = hint
                layout.post(TextInputLayoutRunnable(1, editText, layout, host))
            }
        }
    }
}
