/*
 * Runs once a model download completes. It translates string with AMSLanguageUtils.translator and
 * passes the result to the callback.
 */
package com.obvomex.baselibrary.utils

import io.sentry.android.core.SentryLogcatAdapter

internal class TranslationDownloadHandler(
    val string: String,
    val translation: (String) -> Unit
) : (Void?) -> Unit {
    override operator fun invoke(result: Void?) {
        // If translation fails, the callback gets the original string, so the caller still
        // receives text.
        AMSLanguageUtils.translator.translate(string)
            .addOnSuccessListener(IfNeededTranslationForwarder(translation))
            .addOnFailureListener { e ->
                translation(string)
                SentryLogcatAdapter.e("MLKitError", "Translation failed $e")
            }
    }
}
