package com.obvomex.baselibrary.utils

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Translates [string] from English and delivers the result on the main thread. */
internal suspend fun downloadLanguageStaticModelTranslated(
    string: String,
    context: Context,
    translation: (String) -> Unit
) {
    // The source language is always English, whatever the configured source language is.
    val translres = AMSLanguageUtils.translateAndCacheText(string,"en",AMSLanguageUtils.downloadedLanguage,context)
    // The callback may touch views, so it is delivered on the main thread.
    withContext(Dispatchers.Main) {
        translation(translres)
    }
}
