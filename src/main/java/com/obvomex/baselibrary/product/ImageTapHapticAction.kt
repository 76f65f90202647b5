/*
 * A no-argument action that plays a clock-tick haptic on the given view each time it runs.
 */
package com.obvomex.baselibrary.product

import android.view.HapticFeedbackConstants
import android.view.View

internal class ImageTapHapticAction(
    private val androidView: View
) : () -> Unit {
    override fun invoke() {
        androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }
}
