/*
 * Builds a suspend block that, when flag is true, collapses the selection to the end of the text,
 * so "abc" gets TextRange(3).
 */
package home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope

fun MoveCursorToEndAction(
    flag: MutableState<Boolean>,
    fieldState: MutableState<TextFieldValue>
): suspend CoroutineScope.() -> Unit = {
    if (flag.value) {
        fieldState.value = fieldState.value.copy(
            selection = TextRange(fieldState.value.text.length)
        )
    }
}
