/*
 * Suspend block that transliterates a post's author name and stores the result in the given
 * Compose state through CreateListViewItem.setTransliteratedAuthor.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import kotlinx.coroutines.CoroutineScope

class CreateListViewAuthorTransliteration(
    private val item: AMSPostListValue,
    private val transliteratedAuthor: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A null author name is sent as an empty string, and the result comes back through the
        // callback, not as a return value.
        AMSLanguageUtils.transliterateName(item.authorName ?: "") { transliteratedText ->
            CreateListViewItem.setTransliteratedAuthor(transliteratedAuthor, transliteratedText)
        }
    }
}
