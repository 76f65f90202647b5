package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState

/**
 * Callback that stores the date text.
 */
internal class GridDateTextCallback(
    private val dateText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Replaces the whole date text; the last call wins.
        dateText.value = it
    }
}
