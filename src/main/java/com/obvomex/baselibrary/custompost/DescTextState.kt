package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial state for the description text: the stored translation, else the given description.
 */
internal class DescTextState(
    private val item: AMSPostListValue,
    private val desc: String
) : () -> MutableState<String> {
    /**
     * A stored translation takes precedence over desc; it is read once when the state is created.
     */
    override fun invoke(): MutableState<String> =
        mutableStateOf(item.itemDescTrans ?: desc)
}
