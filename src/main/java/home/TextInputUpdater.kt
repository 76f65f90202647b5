/*
 * Returns a callback that writes the value into the input, then forwards it.
 */
package home

import com.google.android.material.textfield.TextInputEditText

fun TextInputUpdater(
    input: TextInputEditText,
    callback: (String) -> Unit
): (String) -> Unit = { value ->
    input.setText(value)
    callback(value)
}
