/*
 * Keeps the blocks of a detail page in a TreeMap keyed by position and draws each one as Compose
 * content. A screen adds blocks with addCustomView in any order, reads them back sorted through
 * blocks(), and calls Block for each. Block chooses a composable by item type: a heading with an
 * optional featured badge, an author/date line and category chips; a clickable image; an HTML
 * WebView followed by an ad slot; or tag chips. Every tap is passed to the AMSCustomPageListener
 * given to Block; when that listener is null, taps do nothing.
 */
package com.obvomex.baselibrary.custompages

import android.annotation.SuppressLint
import android.graphics.Color as AndroidColor
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue.CustomPagesType
import com.obvomex.baselibrary.custompost.AMSItemText
import com.obvomex.baselibrary.custompost.AMSListImage
import com.obvomex.baselibrary.custompost.authorDateLine
import com.obvomex.baselibrary.custompost.rememberStaticText
import com.obvomex.baselibrary.shimmerCompose.AMSImageStyle
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import java.util.TreeMap

/**
 * The blocks of a page or post detail screen (heading, image, HTML content, tags), kept in the
 * order of their index and drawn by AMSCustomPageView or AMSPageDetailView.
 */
class AMSCustomPageAdapter {

    /**
     * Keys are kept sorted, so indices need not be contiguous. Blocks added at 5, 1 and 3 are
     * returned and drawn in the order 1, 3, 5.
     */
    private val blocks = TreeMap<Int, AMSCustomPagesValue>()

    /** Puts [value] at position [index], replacing a block already there. */
    fun addCustomView(index: Int, value: AMSCustomPagesValue) {
        blocks[index] = value
    }

    /**
     * Returns a copy of the values. Blocks added after the call appear only in the list from the
     * next blocks() call.
     */
    internal fun blocks(): List<AMSCustomPagesValue> = blocks.values.toList()

    /** Draws one block; taps go to [listener]. */
    @Composable
    internal fun Block(value: AMSCustomPagesValue, listener: AMSCustomPageListener?) {
        // A null item type is drawn as HTML content, matching the WEBVIEW value the Java model
        // starts with.
        when (value.itemType ?: CustomPagesType.WEBVIEW) {
            CustomPagesType.POST_HEADING -> Heading(value, listener)
            CustomPagesType.IMAGE -> {
                // A missing link becomes "" for both the image and its tap callback, and a missing
                // ratio falls back to "2:1".
                val url = value.imageLink ?: ""
                AMSListImage(
                    url,
                    AMSImageStyle.shape(value.imageShape),
                    AMSImageStyle.ratio(value.aspectRatio ?: "2:1"),
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .clickable { listener?.onImageButtonClick(url) },
                    centerCrop = value.isCenterCrop
                )
            }
            // A null body still produces the wrapped HTML shell and the ad slot below it.
            CustomPagesType.WEBVIEW -> HtmlContent(value.textValue ?: "", listener)
            CustomPagesType.TAG_LIST -> Chips(value.tagsList.orEmpty(), isTag = true, listener = listener)
        }
    }

    @Composable
    private fun Heading(value: AMSCustomPagesValue, listener: AMSCustomPageListener?) {
        // The title starts as the raw text and is remembered per block value, so a different value
        // resets it to its own raw text.
        val title = remember(value) { mutableStateOf(value.textValue ?: "") }
        LaunchedEffect(value) {
            // The effect runs again only when the block changes, and an empty title skips the
            // download. The callback replaces the shown title with whatever text it returns, and
            // because title is state, the Text below recomposes.
            if (title.value.isNotEmpty()) AMSLanguageUtils.downloadLanguageModel(title.value) { title.value = it }
        }
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
            if (value.isFeatured) {
                val featured = rememberStaticText("Featured")
                Text(
                    text = featured.value,
                    modifier = Modifier
                        .padding(bottom = 6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(AMSThemeColorUtils.getDefaultPrimaryColor())
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = AMSThemeColorUtils.getDefaultBackgroundColor(),
                    fontSize = 11.sp
                )
            }
            Text(
                text = title.value,
                color = AMSThemeColorUtils.getDefaultPrimaryColor(),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AMSFontUtils.getCurrentHeadingFont()
            )
            // The author/date line shows only when authorDateLine returns non-empty text, and it
            // is cut to one line.
            val meta = authorDateLine(value.author, value.createdDate)
            if (meta.isNotEmpty()) AMSItemText(meta, maxLines = 1)
        }
        val categories = value.categoryList.orEmpty()
        // The category chips are drawn after the padded Column rather than inside it, and they
        // apply their own 16 dp side padding.
        if (categories.isNotEmpty()) Chips(categories, isTag = false, listener = listener)
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun Chips(items: List<AMSPageListValue>, isTag: Boolean, listener: AMSCustomPageListener?) {
        // An empty list returns before the FlowRow, so it adds no padding or empty space.
        if (items.isEmpty()) return
        FlowRow(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items.forEach { item ->
                val name = item.itemTitle ?: ""
                Text(
                    text = if (isTag) "#$name" else name,
                    modifier = Modifier
                        .clip(RoundedCornerShape(15.dp))
                        .background(AMSThemeColorUtils.getDefaultSepColor())
                        .clickable { listener?.onCatTagItemClick(item.itemId ?: "", name, isTag) }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = AMSThemeColorUtils.getDefaultPrimaryColor(),
                    fontSize = 13.sp,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont()
                )
            }
        }
    }

    /** The HTML body in a WebView in the theme's text colour; links go to the listener. */
    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    private fun HtmlContent(html: String, listener: AMSCustomPageListener?) {
        // The page is rewrapped only when the html string changes. The theme colour is read at
        // that moment, so a colour change alone does not rewrap an unchanged body.
        val page = remember(html) { wrapHtml(html) }
        AndroidView(
            modifier = Modifier.fillMaxWidth(),
            factory = { context ->
                WebView(context).apply {
                    setBackgroundColor(AndroidColor.TRANSPARENT)
                    settings.javaScriptEnabled = true
                    webViewClient = object : WebViewClient() {
                        // Each navigation the WebView asks about, including link taps, is handed
                        // to onWebviewRedirection as a URL string. Returning true stops the
                        // WebView from loading that URL itself.
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                            listener?.onWebviewRedirection(request.url.toString())
                            return true
                        }
                    }
                }
            },
            update = { webView ->
                if (webView.tag != page) {
                    webView.tag = page
                    webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
                }
            }
        )
        // An ad slot after the content, which the screen may fill.
        AndroidView(
            modifier = Modifier.fillMaxWidth(),
            factory = { context ->
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    // The ad request is made once, when the factory creates the empty
                    // LinearLayout, not on every recomposition. The listener receives module
                    // "page_detail", an empty item id and the layout to fill.
                    listener?.onLoadAdsView("page_detail", "", CustomPagesType.WEBVIEW, this)
                }
            }
        )
    }

    private fun wrapHtml(html: String): String {
        // The same colour is used for both body text and links, so links show in the body colour.
        val color = AMSThemeColorUtils.getPageDetailTextHtmlColor()
        // The viewport tag and the max-width rule keep wide images, iframes and videos within the
        // screen width; the body gets 16px of side padding and no margin.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>body{color:$color;margin:0;padding:0 16px;word-wrap:break-word;font-size:16px;line-height:1.5}" +
            "img,iframe,video{max-width:100%;height:auto}a{color:$color}</style></head><body>" +
            html + "</body></html>"
    }
}
