/*
 * Provides the Compose pieces of the address forms: a themed outlined text field with an optional
 * error line, a read-only picker built on that field, and a filled submit button. All three take
 * their colours from one AddressFormColors, so a form passes the same instance to each. The
 * dropdown field keeps only its open or closed state; the chosen value lives with the caller,
 * which gets the picked code through onSelect and passes it back as value.
 */
package home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Colours of the billing and shipping address forms. */
class AddressFormColors(
    val background: Color,
    val border: Color,
    val primary: Color,
    val secondary: Color,
    val cursor: Color,
    val dropBack: Color
)

/** One text field of an address form; [error] shows under it in red. */
@Composable
fun AddressTextField(
    label: String,
    value: String,
    colors: AddressFormColors,
    error: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit
) {
    /**
     * The field stays on one line and takes its error look whenever error is non-null, an empty
     * string included.
     */
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(text = label) },
        singleLine = true,
        isError = error != null,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = colors.primary,
            focusedBorderColor = colors.primary,
            unfocusedBorderColor = colors.border,
            focusedLabelColor = colors.primary,
            unfocusedLabelColor = colors.secondary,
            cursorColor = colors.cursor
        ),
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
    )
    /**
     * The error text is emitted after the field rather than inside it, so it appears under the
     * field only when the caller lays it out in a column.
     */
    if (error != null) Text(text = error, color = Color(0xFFE57F6D), modifier = Modifier.padding(start = 4.dp))
}

/**
 * A field whose value is picked from [options] (code to name); the field shows the name of the
 * code [value] (or [value] itself when it is not one of them).
 */
@Composable
fun AddressDropdownField(
    label: String,
    value: String,
    options: List<Pair<String, String>>,
    colors: AddressFormColors,
    error: String? = null,
    onSelect: (String) -> Unit
) {
    // The open state survives recomposition but belongs to this call site, so it starts closed
    // again once the field leaves composition.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxWidth()) {
        // The shown text is the name matched by code, e.g. with options [("DE", "Germany")] a
        // value "DE" shows "Germany" and an unknown "XX" shows "XX"; typing is ignored because
        // onValueChange does nothing.
        AddressTextField(
            label = label,
            value = options.firstOrNull { it.first == value }?.second ?: value,
            colors = colors,
            error = error,
            onValueChange = {}
        )
        // Added after the text field and matching its size, this transparent box lies on top of
        // it, so a tap on the field opens the menu instead of editing the text.
        Box(modifier = Modifier.matchParentSize().clickable { expanded = true })
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(colors.dropBack)
        ) {
            // Items appear in the order of options, and picking one reports its code, not its
            // name, then closes the menu.
            options.forEach { (code, name) ->
                DropdownMenuItem(onClick = {
                    onSelect(code)
                    expanded = false
                }) {
                    Text(text = name, color = colors.primary)
                }
            }
        }
    }
}

/** The form's submit button. */
@Composable
fun AddressSubmitButton(text: String, colors: AddressFormColors, onClick: () -> Unit) {
    // The button is a clickable Text: the outer padding stays outside the shape, clip comes before
    // background so the fill has rounded corners, and the 14dp padding after clickable keeps the
    // whole filled area tappable.
    Text(
        text = text,
        color = colors.background,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(colors.primary)
            .clickable(onClick = onClick)
            .padding(14.dp)
    )
}
