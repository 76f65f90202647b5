/*
 * Serves as a string callback that resumes a suspended caller with the translated text and, in a
 * separate IO coroutine, saves that text as a translation row for the original text id and target
 * language.
 */
package com.obvomex.baselibrary.utils

import com.obvomex.baselibrary.database.TranslationEntity
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TranslateAndCacheTextCallback(
    private val cont: CancellableContinuation<String>,
    private val originalTextId: Long?,
    private val targetLanguage: String?
) : (String) -> Unit {
    override fun invoke(translatedText: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                originalTextId?.let { id ->
                    AMSLanguageUtils.dao?.insertTranslation(
                        TranslationEntity(
                            originalTextId = id,
                            translatedText = translatedText,
                            language = targetLanguage
                        )
                    )
                }
            } catch (e: Exception) {
                SentryLogcatAdapter.e("DBInsertError", "Error saving translation", e)
            }
        }
        // Runs right after the save is launched, so the caller gets the text without waiting for
        // the database write or its failure.
        cont.resume(translatedText, null)
    }
}
