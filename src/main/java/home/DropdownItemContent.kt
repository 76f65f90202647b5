/*
 * Builds a dropdown row's content: the label as Text tinted with the fragment's primaryColor.
 */
package home

import home.BillingDetailsFragment as BillingDetailsFragmentCompose
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

fun DropdownItemContent(
    label: String,
    colors: BillingDetailsFragmentCompose
): @Composable RowScope.() -> Unit = {
    Text(
        text = label,
        color = colors.primaryColor
    )
}
