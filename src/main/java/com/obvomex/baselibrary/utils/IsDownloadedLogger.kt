/*
 * Wraps a download-status callback. It logs each boolean result at error level through
 * SentryLogcatAdapter, then forwards the value unchanged.
 */
package com.obvomex.baselibrary.utils

import io.sentry.android.core.SentryLogcatAdapter

internal class IsDownloadedLogger(
    val isDownloaded: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override operator fun invoke(downloaded: Boolean) {
        SentryLogcatAdapter.e("MLKitDownload --------------------", "Model download Sucess: $downloaded")
        isDownloaded(downloaded)
    }
}
