/*
 * Stores a translated item title in both the Compose state, so the shown title redraws, and the
 * post data, so the translation stays with the item.
 */
package com.obvomex.baselibrary.product

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.google.accompanist.pager.ExperimentalPagerApi

@ExperimentalPagerApi
internal class ItemTitleUpdate(
    private val data: AMSPostListValue,
    private val itemTitleText: MutableState<String>
) : (String) -> Unit {

    override fun invoke(translation: String) {
        itemTitleText.value = translation
        data.itemTitleTrans = translation
    }
}
