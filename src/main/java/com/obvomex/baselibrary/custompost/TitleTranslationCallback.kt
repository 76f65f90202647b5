package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState

/**
 * Callback that stores the translated title in the state and on the item.
 */
internal class TitleTranslationCallback(
    private val item: AMSPostListValue,
    private val titleText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Writing to the item too lets a later TitleTextState start from this translation.
        titleText.value = it
        item.itemTitleTrans = it
    }
}
