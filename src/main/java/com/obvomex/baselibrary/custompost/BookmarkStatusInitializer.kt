/*
 * Each invoke creates a new Compose state holding the item's bookmark status as read at that
 * moment.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.mutableStateOf

internal class BookmarkStatusInitializer(
    private val item: AMSPostListValue,
) : () -> androidx.compose.runtime.MutableState<Boolean> {
    /**
     * Later changes to the item's field do not reach a state that was already returned.
     */
    override fun invoke(): androidx.compose.runtime.MutableState<Boolean> =
        mutableStateOf(item.bookMarkStatus)
}
