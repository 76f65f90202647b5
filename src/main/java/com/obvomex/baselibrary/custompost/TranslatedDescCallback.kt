/*
 * Receives a translated description, passes it to the adapter to set the description state, and
 * also stores it on the item.
 */
package com.obvomex.baselibrary.custompost

internal class TranslatedDescCallback(
    private val item: AMSPostListValue,
    private val descState: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {

    override fun invoke(translatedDesc: String) {
        AMSPostListComposeAdapter.setDescState(descState, translatedDesc)
        // Runs after the state update, so the item keeps the same text that was just shown.
        item.itemDescTrans = translatedDesc
    }
}
