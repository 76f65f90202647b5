package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.utils.AMSLanguageUtils

/**
 * Suspend body of the LaunchedEffect that transliterates the author name.
 */
internal suspend fun gridAuthorTransliterationEffect(
    item: AMSPostListValue,
    transliteratedAuthor: MutableState<String>
) {
    // A null author name is passed as an empty string, so the callback still runs with some
    // result.
    AMSLanguageUtils.transliterateName(item.authorName ?: "", GridAuthorTransliterationCallback(transliteratedAuthor))
}
