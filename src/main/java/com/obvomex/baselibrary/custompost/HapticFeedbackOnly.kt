/*
 * Click action that only plays a clock-tick vibration on the view and changes no cart state.
 */
package com.obvomex.baselibrary.custompost

import android.view.HapticFeedbackConstants
import android.view.View

internal class HapticFeedbackOnly(
    private val androidView: View
) : Function0<Unit> {
    override fun invoke() {
        androidView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }
}
