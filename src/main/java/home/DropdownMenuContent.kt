/*
 * Renders one DropdownMenuItem per string in menuItems inside a dropdown column, each with a click
 * handler remembered per item and a row body built by StaticPropertyRef2 from that item and the
 * styles. The background of every row comes from styles.dropBackColor. The three MutableState
 * holders are not read here; they are handed to each DropdownItemSelect handler.
 */
package home

import home.ShippingDetailsFragment as ShippingDetailsFragmentCompose
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

/**
 * Composable content for each dropdown menu item
 */
class StaticPropertyRef(
    val menuItems: ArrayList<String>,
    val styles: ShippingDetailsFragmentCompose,
    val menuExpanded: MutableState<Boolean>,
    val selectedItem: MutableState<String>,
    val pendingSelection: MutableState<String>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        // When the flag test on p3 passes and the composer is skipping, the earlier output of this
        // group is kept and the loop below does not run.
        if ((p3 and 0x11 == 0x10) && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            // The trace start here and the end below are both gated on isTraceInProgress, so they
            // stay paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    -45736943,
                    p3,
                    -1,
                    "app.fenteto.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:560)"
                )
            }
            for (item in menuItems) {
                // Each iteration opens its own replaceable group, so every item gets its own
                // remembered slot. The group must be closed before DropdownMenuItem is emitted.
                p2.startReplaceableGroup(1948083282)
                val invalid = p2.changed(item)
                var remembered = p2.rememberedValue()
                // The handler is rebuilt only when the item string changed or nothing was stored
                // yet. For example, recomposing with the same ["A","B"] reuses both lambdas.
                if (invalid || remembered === Composer.Companion.Empty) {
                    val value = DropdownItemSelect(menuExpanded, item, selectedItem, pendingSelection, 1)
                    p2.updateRememberedValue(value)
                    remembered = value
                }
                val onClick = remembered as () -> Unit
                p2.endReplaceableGroup()
                DropdownMenuItem(
                    onClick,
                    Modifier.background(styles.dropBackColor),
                    false,
                    null,
                    null,
                    composableLambda(p2, 1107876990,
                        true,
                        StaticPropertyRef2(item, styles, 1)),
                    p2,
                    196608,
                    28
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
