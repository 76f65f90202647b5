package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState

/**
 * Callback that stores the translated description in the state and on the item.
 */
internal class DescriptionTranslationCallback(
    private val item: AMSPostListValue,
    private val descText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Storing on the item lets a recreated DescTextState start from the translation rather
        // than the original.
        descText.value = it
        item.itemDescTrans = it
    }
}
