package com.obvomex.baselibrary.utils

import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Translates the HTML and passes the result, or the original HTML on failure, to the callback
internal suspend fun translateHtmlWithFallback(
    html: String,
    callback: (String) -> Unit
) {
    try {
        // Any exception here, including one from the translation call, falls through to the
        // original-HTML fallback.
        val translatedHTML = AMSLanguageUtils.translateHTMLInternal(html, AMSLanguageUtils.downloadedLanguage)
        
        // Ensure callback is called on main thread
        withContext(Dispatchers.Main) {
            callback(translatedHTML)
        }
    } catch (e: Exception) {
        SentryLogcatAdapter.e("HTMLTranslation", "Error translating HTML", e)
        
        // Fallback to original HTML on error
        withContext(Dispatchers.Main) {
            // The callback gets the untranslated HTML, so it runs exactly once on either path.
            callback(html)
        }
    }
}
