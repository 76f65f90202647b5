/*
 * Translates a name from English into the downloaded language through the caching translator, then
 * hands the result, or the unchanged name if translation throws, to the callback on the main
 * thread.
 */
package com.obvomex.baselibrary.utils

import android.content.Context
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun transliterateNameWithCallback(name: String, context: Context, callback: (String) -> Unit) {
    try {
        val result = AMSLanguageUtils.translateAndCacheText(
            text = name,
            fromLanguage = "en",
            toLanguage = AMSLanguageUtils.downloadedLanguage,
            context = context
        )
        
        // Only log when the result differs from the input name
        withContext(Dispatchers.Main) {
            if (result != name) {
                Log.d("Transliteration", "✅ Result: '$name' -> '$result'")
            }
            callback(result)
        }
    } catch (e: Exception) {
        SentryLogcatAdapter.e("Transliteration", "Error transliterating name", e)
        // Callers still get a value on any exception: the original name is passed back.
        withContext(Dispatchers.Main) {
            callback(name)
        }
    }
}
