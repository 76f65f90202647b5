package com.obvomex.baselibrary.utils

/** Reports the explicit download as successful once the follow-up translation returns. */
internal class ExplicitDownloadResultHandler(
    val isDownloaded: (Boolean) -> Unit
) : (String) -> Unit {
    /**
     * The translated text is ignored; finishing the follow-up call is what counts as success.
     */
    override operator fun invoke(it: String) {
        isDownloaded(true)
    }
}
