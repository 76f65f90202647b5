package com.obvomex.baselibrary.custompost

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import io.sentry.android.core.SentryLogcatAdapter

internal class BookmarkClickAction(
    private val item: AMSPostListValue,
    private val isLoggedIn: Boolean,
    private val haptic: HapticFeedback,
    private val adapter: AMSPostListComposeAdapter,
    private val bookmarkState: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        SentryLogcatAdapter.e(
            "BookMarkReSync",
            "Compose: List bookmark clicked - " + "itemId: ${item.itemId}, " + "isLoggedIn: $isLoggedIn",
        )
        // Only logged-in users get the local toggle and haptic feedback
        if (isLoggedIn) {
            // The toggle happens before the callback, so the status passed on is the new value.
            AMSPostListComposeAdapter.setBookmarkStatus(
                bookmarkState,
                !AMSPostListComposeAdapter.getBookmarkStatus(bookmarkState),
            )
            // Haptic failures are ignored so they cannot block the bookmark callback.
            try {
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            } catch (_: Exception) {
            }
        }
        // Logged-out users skip the toggle, so the callback gets the unchanged status.
        try {
            // Exceptions from the callback are swallowed, and then the local toggle stays even
            // though nothing was saved.
            adapter.onBookmarkClicked.invoke(
                AMSPostListComposeAdapter.getBookmarkStatus(bookmarkState),
                item.itemId.toString(),
                BookmarkSuccessLogCallback,
            )
        } catch (_: Exception) {
        }
    }
}
