package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Handler for the grid (and, with isGrid = false, the list) bookmark click: toggles the bookmark
 * status when logged in and forwards the click to the adapter's onBookmarkClicked callback.
 */
internal class BookmarkClickAction(
    private val item: AMSPostListValue,
    private val isLoggedIn: Boolean,
    private val haptic: HapticFeedback,
    private val adapter: AMSPostListComposeAdapter,
    private val currentBookMarkStatus: MutableState<Boolean>,
    // List rows log as "List" and hand the adapter a callback that logs the result.
    private val isGrid: Boolean = true
) : () -> Unit {
    override fun invoke() {
        SentryLogcatAdapter.e(
            "BookMarkReSync",
            if (isGrid) "Compose: Grid bookmark clicked - itemId: ${item.itemId}, isLoggedIn: $isLoggedIn"
            else "Compose: List bookmark clicked - " + "itemId: ${item.itemId}, " + "isLoggedIn: $isLoggedIn"
        )

        // Logged-out clicks leave the state unchanged but are still forwarded to the adapter
        // below.
        if (isLoggedIn) {
            // Toggled before the callback so onBookmarkClicked receives the new status, e.g. false
            // becomes true and true is passed.
            AMSPostListComposeAdapter.setBookmarkStatus(
                currentBookMarkStatus,
                !AMSPostListComposeAdapter.getBookmarkStatus(currentBookMarkStatus),
            )
            try {
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            } catch (e: Exception) {
            }
        }

        // Exceptions from the adapter are swallowed, so the toggled state stays even if the
        // callback fails.
        try {
            adapter.onBookmarkClicked(
                currentBookMarkStatus.value,
                item.itemId.toString(),
                if (isGrid) NoOpBooleanCallback else BookmarkSuccessLogCallback
            )
        } catch (e: Exception) {
        }
    }
}
