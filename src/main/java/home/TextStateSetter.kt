/*
 * Writes values delivered through a one-argument callback into a Compose MutableState, with the
 * kind fixed at construction choosing the branch. Every branch except 13 casts the argument to
 * String. Every branch except 13 and 27 assigns it unconditionally, so all other kinds, numbered
 * or not, behave the same.
 */
package home

import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize

/**
 * Stores each received value in [state]. [kind] selects the variant: 13 stores the measured
 * size of a layout, 27 only accepts digit-only text, all others store the text as is.
 */
internal class TextStateSetter(
    private val state: MutableState<String>,
    private val kind: Int
) : Function1<Any, Unit> {

    /**
     * For any kind but 13, a non-String argument throws ClassCastException at the cast, before the
     * state changes.
     */
    override fun invoke(text: Any) {
        when (kind) {
            0 -> {
                val value = text as String
                state.value = value
            }
            1 -> {
                val value = text as String
                state.value = value
            }
            2 -> {
                val value = text as String
                state.value = value
            }
            3 -> {
                val value = text as String
                state.value = value
            }
            4 -> {
                val value = text as String
                state.value = value
            }
            5 -> {
                val value = text as String
                state.value = value
            }
            6 -> {
                val value = text as String
                state.value = value
            }
            7 -> {
                val value = text as String
                state.value = value
            }
            8 -> {
                val value = text as String
                state.value = value
            }
            9 -> {
                val value = text as String
                state.value = value
            }
            10 -> {
                val value = text as String
                state.value = value
            }
            11 -> {
                val value = text as String
                state.value = value
            }
            12 -> {
                val value = text as String
                state.value = value
            }
            // Kind 13 expects LayoutCoordinates and stores the pixel size as a float Size. For
            // example, a 200 by 80 layout stores Size(200.0, 80.0). The state passed in must
            // really hold a Size: the cast is unchecked, so a String state accepts the write and
            // throws only when later read as a String.
            13 -> {
                val coordinates = text as LayoutCoordinates
                @Suppress("UNCHECKED_CAST")
                (state as MutableState<Size>).value = coordinates.size.toSize()
            }
            14 -> {
                val value = text as String
                state.value = value
            }
            15 -> {
                val value = text as String
                state.value = value
            }
            16 -> {
                val value = text as String
                state.value = value
            }
            17 -> {
                val value = text as String
                state.value = value
            }
            18 -> {
                val value = text as String
                state.value = value
            }
            19 -> {
                val value = text as String
                state.value = value
            }
            20 -> {
                val value = text as String
                state.value = value
            }
            21 -> {
                val value = text as String
                state.value = value
            }
            22 -> {
                val value = text as String
                state.value = value
            }
            23 -> {
                val value = text as String
                state.value = value
            }
            24 -> {
                val value = text as String
                state.value = value
            }
            25 -> {
                val value = text as String
                state.value = value
            }
            26 -> {
                val value = text as String
                state.value = value
            }
            // Digit-only input replaces the value; anything else is dropped and the previous value
            // is kept. For example, "123" is stored, while "12a" leaves the state unchanged. The
            // check uses Character.isDigit, so digits from other scripts also pass.
            27 -> {
                val value = text as String
                if (TextUtils.isDigitsOnly(value)) {
                    state.value = value
                }
            }
            28 -> {
                val value = text as String
                state.value = value
            }
            else -> {
                // Kinds below 0 or above 28 end up here and store the text unchanged.
                val value = text as String
                state.value = value
            }
        }
    }
}
