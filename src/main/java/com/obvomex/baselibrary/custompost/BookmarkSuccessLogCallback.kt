/*
 * Logs the boolean outcome of a bookmark request at error level, and adds a second entry when it
 * failed.
 */
package com.obvomex.baselibrary.custompost

import io.sentry.android.core.SentryLogcatAdapter

internal object BookmarkSuccessLogCallback : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        SentryLogcatAdapter.e("ValueOfIsSuccess", isSuccess.toString())
        // Failure is only logged; no state is changed here.
        if (!isSuccess) {
            SentryLogcatAdapter.e(
                "ValueOfIsSuccess1",
                "API failed but UI remains unchanged",
            )
        }
    }
}
