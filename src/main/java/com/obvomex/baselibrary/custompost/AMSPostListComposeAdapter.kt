/*
 * Composes single posts as rows or grid cards, each holding its own bookmark, title, excerpt and
 * author state remembered per post id. On first composition of a post, title and excerpt are sent
 * for translation unless already translated, the author name goes through a transliteration
 * effect, and Resync reconciles the bookmark state with the shared bookmark data of
 * AMSPostListComposeView when the login state or its bookmark trigger changes. Bookmark taps go
 * through BookmarkClickAction together with this adapter, and imageShape and imageRatio set how
 * every image is cut.
 */
package com.obvomex.baselibrary.custompost

import android.text.Html
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.shimmerCompose.AMSImageStyle
import com.obvomex.baselibrary.utils.AMSLanguageUtils

/**
 * Draws single posts as list rows or grid cards outside a paged list (for example the related
 * posts under a post). Bookmark taps go to [onBookmarkClicked] as (new status, post id, result);
 * taps on a post go to [onItemClick].
 */
class AMSPostListComposeAdapter(
    val onBookmarkClicked: (Boolean, String, (Boolean) -> Unit) -> Unit,
    private val onItemClick: (AMSPostListValue) -> Unit
) {
    /**
     * Plain fields, not state: a change shows only in items composed or recomposed afterwards.
     */
    var imageShape: String = "soft_corner"
    var imageRatio: String = "1:1"

    /** The text of an HTML fragment without its tags and entities, e.g. "<b>A &amp; B</b>" → "A & B". */
    fun removeHtmlTags(html: String): String =
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim()

    /** A post as a list row: image, title, excerpt, author/date and bookmark toggle. */
    @Composable
    fun PostListItem(item: AMSPostListValue, isLoggedIn: Boolean) {
        val haptic = LocalHapticFeedback.current
        // All four states are keyed on itemId only, so a post object with the same id but new text
        // keeps the state already built.
        val bookmarkState = remember(item.itemId) { BookmarkStatusInitializer(item).invoke() }
        val title = remember(item.itemId) { TitleTextState(item, this).invoke() }
        // The excerpt is stripped of HTML before it is stored, so translation and display both see
        // plain text.
        val desc = remember(item.itemId) { DescTextState(item, removeHtmlTags(item.itemDesc ?: "")).invoke() }
        val author = remember(item.itemId) { mutableStateOf(item.authorName ?: "") }
        Translate(item, title, desc, TitleTranslationCallback(item, title), DescriptionTranslationCallback(item, desc))
        LaunchedEffect(item.itemId) { authorTransliterationEffect(item, author) }
        Resync(item, isLoggedIn, bookmarkState)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onItemClick(item) }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The image column is fixed at 110dp; the text column takes the rest through
            // weight(1f).
            AMSListImage(item.itemImageUrl, AMSImageStyle.shape(imageShape), AMSImageStyle.ratio(imageRatio), Modifier.width(110.dp))
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                AMSItemTitle(title.value)
                // An empty excerpt or an empty author/date line is left out rather than drawn as
                // blank text.
                if (desc.value.isNotEmpty()) AMSItemText(desc.value)
                val meta = authorDateLine(author.value, item.dateString)
                if (meta.isNotEmpty()) AMSItemText(meta, maxLines = 1, fontSize = 12.sp)
            }
            // The toggle is drawn only when the post allows it; the list row passes isGrid = false
            // to the click action.
            if (item.showBookmark) {
                Box(modifier = Modifier.padding(start = 8.dp)) {
                    AMSBookmarkIcon(
                        bookmarkState.value,
                        BookmarkClickAction(item, isLoggedIn, haptic, this@AMSPostListComposeAdapter, bookmarkState, isGrid = false)
                    )
                }
            }
        }
    }

    /** A post as a grid card: image with the bookmark toggle over it, title, author/date. */
    @Composable
    fun PostGridItem(item: AMSPostListValue, isLoggedIn: Boolean, modifier: Modifier = Modifier) {
        val haptic: HapticFeedback = LocalHapticFeedback.current
        val bookmarkState = remember(item.itemId) { BookmarkStatusInitializer(item).invoke() }
        val title = remember(item.itemId) { GridTitleTextState(item, this).invoke() }
        val desc = remember(item.itemId) { GridDescTextState(item, removeHtmlTags(item.itemDesc ?: "")).invoke() }
        val author = remember(item.itemId) { mutableStateOf(item.authorName ?: "") }
        Translate(item, title, desc, TranslatedTitleCallback(item, title), TranslatedDescCallback(item, desc))
        LaunchedEffect(item.itemId) { gridAuthorTransliterationEffect(item, author) }
        Resync(item, isLoggedIn, bookmarkState)
        Column(
            modifier = modifier
                .padding(6.dp)
                .clickable { onItemClick(item) }
        ) {
            // GridMeasurePolicy places the image and the optional bookmark box; the box aligns the
            // icon to its top end with a 6dp inset.
            Layout(
                content = {
                    AMSListImage(item.itemImageUrl, AMSImageStyle.shape(imageShape), AMSImageStyle.ratio(imageRatio), Modifier.fillMaxWidth())
                    if (item.showBookmark) {
                        Box(modifier = Modifier.fillMaxWidth().padding(6.dp), contentAlignment = Alignment.TopEnd) {
                            AMSBookmarkIcon(
                                bookmarkState.value,
                                BookmarkClickAction(item, isLoggedIn, haptic, this@AMSPostListComposeAdapter, bookmarkState)
                            )
                        }
                    }
                },
                measurePolicy = GridMeasurePolicy
            )
            AMSItemTitle(title.value, modifier = Modifier.padding(top = 8.dp))
            if (desc.value.isNotEmpty()) AMSItemText(desc.value)
            val meta = authorDateLine(author.value, item.dateString)
            if (meta.isNotEmpty()) AMSItemText(meta, maxLines = 1, fontSize = 12.sp)
        }
    }

    /** Starts the translation of an untranslated title and excerpt. */
    @Composable
    private fun Translate(
        item: AMSPostListValue,
        title: MutableState<String>,
        desc: MutableState<String>,
        onTitle: (String) -> Unit,
        onDesc: (String) -> Unit
    ) {
        // Keyed on itemId, so each post asks at most once while it stays composed; a post with a
        // stored translation or an empty text skips that request.
        LaunchedEffect(item.itemId) {
            if (item.itemTitleTrans == null && title.value.isNotEmpty()) {
                // The title is requested before the excerpt within the same effect.
                AMSLanguageUtils.downloadLanguageModel(title.value, onTitle)
            }
            if (item.itemDescTrans == null && desc.value.isNotEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(desc.value, onDesc)
            }
        }
    }

    @Composable
    private fun Resync(item: AMSPostListValue, isLoggedIn: Boolean, bookmarkState: MutableState<Boolean>) {
        // The shared trigger is read here so that a change of its value restarts the effect below.
        val trigger = AMSPostListComposeView.bookmarkTrigger
        LaunchedEffect(isLoggedIn, item.itemId, trigger.value) {
            // With trigger 0 and a logged-in user nothing runs, so a fresh list keeps the initial
            // bookmark status; a logout or any non-zero trigger resyncs against the shared id
            // collections.
            if (trigger.value != 0L || !isLoggedIn) {
                bookmarkResyncEffect(
                    isLoggedIn, item, trigger, bookmarkState,
                    AMSPostListComposeView.bookmarkIds, AMSPostListComposeView.bookmarkIdStrings
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun setBookmarkStatus(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getBookmarkStatus(state: MutableState<Boolean>): Boolean = state.value

        @JvmStatic
        fun setTitleState(state: MutableState<String>, value: String) {
            state.value = value
        }

        @JvmStatic
        fun setDescState(state: MutableState<String>, value: String) {
            state.value = value
        }
    }
}
