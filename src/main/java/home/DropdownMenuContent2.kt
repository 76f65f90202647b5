/*
 * Builds the body of a dropdown menu, with one DropdownMenuItem per string in items, each on the
 * fragment's dropBackColor background and labelled through DropdownItemContent. A click runs
 * ResetTextAction with the selected and menuState holders.
 */
package home

import home.BillingDetailsFragment as BillingDetailsFragmentCompose
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

fun DropdownMenuContent2(
    items: MutableState<List<String>>,
    colors: BillingDetailsFragmentCompose,
    selected: MutableState<String>,
    menuState: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    for (item in items.value) {
        // remember(item) keeps one click lambda per label across recompositions.
        DropdownMenuItem(
            onClick = remember(item) { @Suppress("UNCHECKED_CAST") (ResetTextAction(selected, item, menuState, 0) as () -> Unit) },
            modifier = Modifier.background(colors.dropBackColor),
            content = DropdownItemContent(item, colors)
        )
    }
}
