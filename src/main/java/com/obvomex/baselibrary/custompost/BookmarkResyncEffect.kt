/*
 * Recomputes one post's bookmark flag from the shared bookmark lists and writes it into
 * currentBookMarkStatus. Logged out, the flag is forced to false; logged in, the item id is looked
 * up in both the numeric and the string list, and a match in either counts. globalUpdateTrigger is
 * read here only for logging.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Suspend body of the LaunchedEffect that re-syncs the bookmark state
 * of a post item with the current bookmark lists.
 */
internal suspend fun bookmarkResyncEffect(
    isLoggedIn: Boolean,
    item: AMSPostListValue,
    globalUpdateTrigger: State<Long>,
    currentBookMarkStatus: MutableState<Boolean>,
    currentBookmarkList: State<List<Long>>,
    currentBookmarkListString: State<List<String>>
) {
    SentryLogcatAdapter.e(
        "BookMarkReSync",
        "Compose: LaunchedEffect triggered - isLoggedIn: $isLoggedIn, itemId: ${item.itemId}, trigger: ${globalUpdateTrigger.value}"
    )

    if (!isLoggedIn) {
        SentryLogcatAdapter.e(
            "BookMarkReSync",
            "Compose: Clearing bookmark status for item ${item.itemId}"
        )
        // The lists are not consulted while logged out, so stale entries cannot keep a bookmark
        // showing.
        currentBookMarkStatus.value = false
    } else {
        // An id such as "42" becomes 42L; a non-numeric or empty id gives null and counts as not
        // found in the numeric list.
        val itemIdLong = item.itemId?.toLongOrNull()
        val isBookmarkedLong =
            itemIdLong?.let { currentBookmarkList.value.contains(it) }
                ?: false
        val isBookmarkedString =
            item.itemId?.let { currentBookmarkListString.value.contains(it) }
                ?: false
        // A match in either list is enough, so an id held only as the string "42" still marks the
        // item bookmarked.
        val shouldBeBookmarked =
            isBookmarkedLong || isBookmarkedString
        SentryLogcatAdapter.e(
            "BookMarkReSync",
            "Compose: Setting bookmark status to $shouldBeBookmarked for item ${item.itemId} (longList: $isBookmarkedLong, stringList: $isBookmarkedString)"
        )
        currentBookMarkStatus.value = shouldBeBookmarked
    }
}
