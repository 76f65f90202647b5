/*
 * Plays a clock-tick haptic on the captured view whenever invoked, with no other effect.
 */
package com.obvomex.baselibrary.product

import android.view.HapticFeedbackConstants
import android.view.View

internal class TapHapticAction(
    private val androidView: View
) : () -> Unit {
    override fun invoke() {
        androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }
}
