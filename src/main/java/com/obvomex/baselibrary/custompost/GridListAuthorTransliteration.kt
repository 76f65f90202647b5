/*
 * Grid version of the author transliteration block: it converts a post's author name with
 * AMSLanguageUtils and hands the text to the view's grid setter, which writes it into the given
 * Compose state.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import kotlinx.coroutines.CoroutineScope
import com.obvomex.baselibrary.custompost.AMSPostListComposeView as AMSPostListComposeView2

class GridListAuthorTransliteration(
    private val item: AMSPostListValue,
    private val transliteratedAuthor: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A missing author name becomes an empty string before it is transliterated.
        AMSLanguageUtils.transliterateName(item.authorName ?: "") { transliteratedText ->
            AMSPostListComposeView2.setGridListTransliteratedAuthor(transliteratedAuthor, transliteratedText)
        }
    }
}
