/*
 * Handles the checkout field editor's title-bar back button, hiding the keyboard first when the
 * fragment asks for it, then passing the button on to the fragment.
 */
package home

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class TitleBarListener(
    val fragment: CheckoutFieldEditorFragment,
) : AMSTitleBarListener {
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        if (fragment.hideKeyboardOnBack) {
            fragment.hideKeyboard(fragment.requireContext())
        }
        fragment.handleLeftButtonClick(leftButton, fragment)
    }
}
