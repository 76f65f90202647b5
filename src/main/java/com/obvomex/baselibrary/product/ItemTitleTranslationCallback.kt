/*
 * Stores a translated title in the displayed Compose state and in the item's itemTitleTrans field;
 * both are set on every call.
 */
package com.obvomex.baselibrary.product

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListValue

internal class ItemTitleTranslationCallback(
    private val data: AMSPostListValue,
    private val itemTitleText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(translation: String) {
        itemTitleText.value = translation
        data.itemTitleTrans = translation
    }
}
