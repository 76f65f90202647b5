package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState

/**
 * Callback that stores the transliterated author name.
 */
internal class GridAuthorTransliterationCallback(
    private val transliteratedAuthor: MutableState<String>
) : (String) -> Unit {
    override fun invoke(result: String) {
        // Overwrites any earlier value; the last result delivered wins.
        transliteratedAuthor.value = result
    }
}
