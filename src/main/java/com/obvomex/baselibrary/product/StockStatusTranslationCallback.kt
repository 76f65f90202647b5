/*
 * Writes each translated stock-status string into the given Compose state, replacing its previous
 * value.
 */
package com.obvomex.baselibrary.product

import androidx.compose.runtime.MutableState

internal class StockStatusTranslationCallback(
    private val stockStatusText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(translation: String) {
        stockStatusText.value = translation
    }
}
