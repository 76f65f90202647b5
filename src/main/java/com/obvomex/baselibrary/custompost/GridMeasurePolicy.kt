/*
 * A single shared measure policy. It measures every child against the incoming constraints and
 * reports a box as wide as the maximum allowed width.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

// Stacks all children at the origin; the layout is as tall as the tallest child.
internal object GridMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val listOfPlaceables: MutableList<Placeable> = mutableListOf()

        // Each child is measured with the parent's full constraints, so any child may take up to
        // the parent's maximum size.
        measurables.forEach {
            listOfPlaceables.add(
                it.measure(constraints)
            )
        }

        // maxOf throws on an empty list, so this policy needs at least one child. For example,
        // child heights 40, 120 and 80 give a layout 120 tall.
        val modifiedHeight = listOfPlaceables.maxOf { it.height }

        // The width comes from the constraints, not from the widest child. Children placed later
        // are drawn on top of earlier ones.
        return layout(constraints.maxWidth, modifiedHeight) {
            listOfPlaceables.forEach {
                it.place(0, 0)
            }
        }
    }
}
