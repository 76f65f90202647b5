/*
 * Forwards title bar left-button clicks to the BillingFormHost, which is passed both as the
 * receiver and as the second argument.
 */
package home

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class TitleBarDelegate(
    val fragment: BillingFormHost
) : AMSTitleBarListener {

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        fragment.setTitleBarLeftButton(leftButton, fragment)
    }
}
