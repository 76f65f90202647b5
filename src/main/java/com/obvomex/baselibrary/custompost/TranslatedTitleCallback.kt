/*
 * Receives a translated title, passes it to the adapter to set the title state, and also stores it
 * on the item.
 */
package com.obvomex.baselibrary.custompost

internal class TranslatedTitleCallback(
    private val item: AMSPostListValue,
    private val titleState: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {

    override fun invoke(translatedTitle: String) {
        AMSPostListComposeAdapter.setTitleState(titleState, translatedTitle)
        // Runs after the state update, so the item keeps the same text that was just shown.
        item.itemTitleTrans = translatedTitle
    }
}
