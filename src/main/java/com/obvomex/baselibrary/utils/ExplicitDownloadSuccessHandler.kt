/*
 * Runs when a model download succeeds. It stores languageCode as
 * AMSLanguageUtils.downloadedLanguage, then starts a follow-up translation whose handler reports
 * success.
 */
package com.obvomex.baselibrary.utils

import io.sentry.android.core.SentryLogcatAdapter

internal class ExplicitDownloadSuccessHandler(
    val languageCode: String,
    val isDownloaded: (Boolean) -> Unit
) : (Void?) -> Unit {
    override operator fun invoke(result: Void?) {
        SentryLogcatAdapter.e("MLKitDownload", "Model download Sucess:")
        AMSLanguageUtils.downloadedLanguage = languageCode
        // The translated text is ignored: when it arrives, ExplicitDownloadResultHandler calls
        // isDownloaded(true).
        AMSLanguageUtils.downloadLanguageModelIfNeeded("Success", ExplicitDownloadResultHandler(isDownloaded))
    }
}
