package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial state for the title text: the stored translation, else the title without HTML tags.
 */
internal class TitleTextState(
    private val item: AMSPostListValue,
    private val adapter: AMSPostListComposeAdapter
) : () -> MutableState<String> {
    /**
     * A stored translation is shown as is; only the untranslated title has HTML tags removed. A
     * null title becomes the text "null".
     */
    override fun invoke(): MutableState<String> =
        mutableStateOf(
            item.itemTitleTrans ?: adapter.removeHtmlTags(item.itemTitle.toString())
        )
}
