package com.obvomex.baselibrary.utils

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Translates [string] from the source language and delivers the result on the main thread. */
internal suspend fun downloadLanguageModelTranslated(
    string: String,
    context: Context,
    translation: (String) -> Unit
) {
    // Runs on the caller's dispatcher; only the callback is moved to the main thread.
    val translres = AMSLanguageUtils.translateAndCacheText(string,AMSLanguageUtils.sourceLanguage,AMSLanguageUtils.downloadedLanguage,context)
    // The callback may touch views, so it is delivered on the main thread.
    withContext(Dispatchers.Main) {
        translation(translres)
    }
}
