/*
 * Draws one paged post as a list row and keeps the row's texts and bookmark flag as Compose state
 * keyed by the item's itemId. A row still loading shows the view's placeholder, and an item the
 * view marks as removed draws nothing. Effects keyed by itemId start transliteration of the author
 * and translation of the title and excerpt once per item, and only where no translation is stored.
 * Row taps and bookmark taps go back to the post-list view, which receives the row's bookmark
 * state and a toggle.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.custompost.AMSPostListComposeView as AMSPostListComposeView2

/**
 * One row of the post list: image on the left; title, excerpt and author/date on the right; the
 * bookmark toggle at the end. Reading list[index] also asks the pager for further pages.
 * [bookmarkStatus] is the list's login state: without a login, bookmark taps open login.
 */
class CreateListViewItem(
    private val list: LazyPagingItems<AMSPostListValue>,
    private val view: AMSPostListComposeView2,
    private val bookmarkStatus: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A null value means the page holding this index has not loaded yet.
        val item = list[index]
        if (item == null) {
            view.CreateListView()
            return
        }
        // Returning before anything is emitted leaves the removed item with no height in the list.
        if (view.isRemoved(item)) return
        // The state is built once per itemId, so recompositions of the same item keep a toggled
        // value.
        val rowBookmark = remember(item.itemId) { BookmarkStatusInitializer(item).invoke() }
        // In bookmark mode every row is forced to bookmarked on each composition, whatever the
        // stored value.
        if (view.isBookmarkMode()) rowBookmark.value = true
        val author = remember(item.itemId) { mutableStateOf(item.authorName ?: "") }
        val title = remember(item.itemId) { TitleTextState(item, view.adapter).invoke() }
        // HTML tags are stripped before the excerpt becomes state, so both the display and the
        // translation request use plain text.
        val desc = remember(item.itemId) {
            DescTextState(item, view.adapter.removeHtmlTags(item.itemDesc ?: "")).invoke()
        }
        // Keyed by itemId, the effect runs once per item and restarts only when the row shows
        // another item.
        LaunchedEffect(item.itemId, block = CreateListViewAuthorTransliteration(item, author))
        LaunchedEffect(item.itemId) {
            // Translation is requested only when the item has no translated text yet and there is
            // text to send. Title and excerpt are checked separately.
            if (item.itemTitleTrans == null && title.value.isNotEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(title.value, TranslatedTitleCallback(item, title))
            }
            if (item.itemDescTrans == null && desc.value.isNotEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(desc.value, TranslatedDescCallback(item, desc))
            }
        }
        view.ResyncBookmark(item, rowBookmark)

        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = ListItemClick(view, item))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.Top
            ) {
                AMSListImage(item.itemImageUrl, view.imageShape(), view.imageRatio(), Modifier.width(110.dp))
                Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                    AMSItemTitle(title.value)
                    if (desc.value.isNotEmpty()) AMSItemText(desc.value)
                    // When the author and date are both blank the line is skipped, instead of
                    // leaving an empty gap.
                    val meta = authorDateLine(author.value, item.dateString)
                    if (meta.isNotEmpty()) AMSItemText(meta, maxLines = 1, fontSize = 12.sp)
                }
                // The icon shows when the item allows bookmarks, and always in bookmark mode.
                if (item.showBookmark || view.isBookmarkMode()) {
                    Box(modifier = Modifier.padding(start = 8.dp)) {
                        // The view receives the row's state and a toggle, and decides whether the
                        // tap flips the bookmark or leads to login.
                        AMSBookmarkIcon(rowBookmark.value, {
                            view.onRowBookmarkClicked(item, rowBookmark, CreateListViewBookmarkToggle(rowBookmark))
                        })
                    }
                }
            }
            Divider(color = AMSThemeColorUtils.getDefaultSepColor(), modifier = Modifier.padding(horizontal = 16.dp))
        }
    }

    companion object {
        @JvmStatic
        fun setTransliteratedAuthor(state: MutableState<String>, value: String) {
            state.value = value
        }
    }
}
