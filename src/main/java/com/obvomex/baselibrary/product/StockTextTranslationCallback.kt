/*
 * A callback that puts each translated stock string it receives into the Compose state it holds.
 */
package com.obvomex.baselibrary.product

import androidx.compose.runtime.MutableState

internal class StockTextTranslationCallback(
    private val stockStringText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(translation: String) {
        stockStringText.value = translation
    }
}
