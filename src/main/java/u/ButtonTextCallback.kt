/*
 * Rebuilds the wrapped button with a new label each time it receives a string. It creates a fresh
 * AMSButtonComposeValue, sets buttonText, and passes it to createButtonView, so earlier values are
 * replaced rather than changed.
 */
package u

import com.obvomex.baselibrary.button.AMSButtonComposeValue
import com.obvomex.baselibrary.button.AMSButtonComposeView

class ButtonTextCallback(
    val buttonView: AMSButtonComposeView,
    val which: Int
) : (String) -> Unit {

    override fun invoke(text: String) {
        // Every branch does the same work, including else for any which outside 0 to 4, so the
        // result does not depend on which. For example, which 2 and which 9 both produce a button
        // labelled with the given text.
        when (which) {
            0 -> {
                val buttonValueCompose = AMSButtonComposeValue().apply { buttonText = text }
                buttonView.createButtonView(buttonValueCompose)
            }
            1 -> {
                val buttonValueCompose = AMSButtonComposeValue().apply { buttonText = text }
                buttonView.createButtonView(buttonValueCompose)
            }
            2 -> {
                val buttonValueCompose = AMSButtonComposeValue().apply { buttonText = text }
                buttonView.createButtonView(buttonValueCompose)
            }
            3 -> {
                val buttonValueCompose = AMSButtonComposeValue().apply { buttonText = text }
                buttonView.createButtonView(buttonValueCompose)
            }
            4 -> {
                val buttonValueCompose = AMSButtonComposeValue().apply { buttonText = text }
                buttonView.createButtonView(buttonValueCompose)
            }
            else -> {
                val buttonValueCompose = AMSButtonComposeValue().apply { buttonText = text }
                buttonView.createButtonView(buttonValueCompose)
            }
        }
    }
}
