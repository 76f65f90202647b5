/*
 * Sets the given string into the edit text and then passes it to the callback, doing the same
 * steps for every mode value.
 */
package home

import com.google.android.material.textfield.TextInputEditText

class TextInputBinder(
    val editText: TextInputEditText,
    val callback: StringCallback,
    val mode: Int,
) : (String) -> Unit {
    override fun invoke(string: String) {
        when (mode) {
            0 -> {
                editText.setText(string)
                callback.invoke(string)
            }

            else -> {
                editText.setText(string)
                callback.invoke(string)
            }
        }
    }
}
