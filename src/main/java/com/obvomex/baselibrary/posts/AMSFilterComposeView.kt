/*
 * Holds the filter list and the chosen value ids as Compose state, so setFilters and loadData from
 * the host redraw the embedded ComposeView. Each chip toggles its id in the selected list. Clear
 * empties that list and tells the listener. Apply groups the chosen ids by their filter's id and
 * hands the map to the listener. Values are matched only by id string, so ids given to loadData as
 * ints are stored as their decimal text to compare with itemId.
 */
package com.obvomex.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The filters of a product list: each filter (an attribute such as colour) with its values as
 * chips that can be chosen, and Clear and Apply buttons. The chosen values go to the
 * [AMSFilterListener] on Apply.
 */
class AMSFilterComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setListener; until then Clear still resets the chips, while Apply has no effect.
     */
    private var listener: AMSFilterListener? = null
    // Its setter would have the JVM name of setFilters below.
    @set:JvmName("updateFilters")
    private var filters by mutableStateOf<List<AMSFilterModel>>(emptyList())

    /** Ids of the chosen values. */
    private val selected = mutableStateListOf<String>()

    /**
     * The Compose content is attached once here and reads filters and selected, so later changes
     * redraw it without adding views.
     */
    init {
        addView(
            ComposeView(context).apply { setContent { this@AMSFilterComposeView.Content() } },
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
    }

    fun setListener(listener: AMSFilterListener) {
        this.listener = listener
    }

    /** Shows [list] (each filter with its values in itemList). */
    fun setFilters(list: List<AMSFilterModel>) {
        filters = list
    }

    /**
     * Marks the values whose ids are [selectedIds] as chosen; a non-empty [list] replaces the
     * filters shown.
     */
    fun loadData(selectedIds: List<Int>, list: ArrayList<AMSFilterModel>) {
        // An empty list keeps the filters already shown and resets only the selection.
        if (list.isNotEmpty()) filters = list
        // Clearing first makes the selection exactly selectedIds, not a union with taps made
        // earlier.
        selected.clear()
        // Example: selectedIds [12, 7] become "12" and "7", which mark the values whose itemId is
        // "12" or "7".
        selected.addAll(selectedIds.map { it.toString() })
    }

    /**
     * FlowRow needs the experimental layout opt-in; it wraps chips onto a new line when a row is
     * full.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun Content() {
        val primary = AMSThemeColorUtils.getProductDetailPrimaryColor()
        val background = AMSThemeColorUtils.getProductDetailBackColor()
        val border = AMSThemeColorUtils.getProductDetailBorderColor()
        Column(modifier = Modifier.fillMaxSize().background(background)) {
            // Weight 1 gives the scrolling filter list the height left over after the button row,
            // so the buttons stay visible at the bottom.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                for (filter in filters) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(
                            text = filter.itemName.orEmpty(),
                            color = primary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                        )
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalArrangement = Arrangement.spacedBy(7.dp)) {
                            for (value in filter.itemList) {
                                // A value with a null itemId is keyed here as the empty string,
                                // but Apply drops null ids through mapNotNull, so choosing such a
                                // value is never reported.
                                val id = value.itemId.orEmpty()
                                // Reading selected here ties the chip's look to the state list, so
                                // a toggle recomposes it.
                                val chosen = id in selected
                                // A click removes the id if present and adds it otherwise; chosen
                                // chips swap fill and text colours.
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(5.dp))
                                        .border(1.dp, border, RoundedCornerShape(5.dp))
                                        .background(if (chosen) primary else background)
                                        .clickable { if (chosen) selected.remove(id) else selected.add(id) }
                                        .padding(horizontal = 16.dp, vertical = 7.dp)
                                ) {
                                    Text(
                                        text = value.itemName.orEmpty(),
                                        color = if (chosen) background else primary,
                                        fontSize = 12.sp,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                                    )
                                }
                            }
                        }
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The local selection is cleared before the listener is told, so the chips are
                // unmarked even when no listener is set.
                FilterButton("Clear", primary, background, Modifier.weight(1f)) {
                    selected.clear()
                    listener?.onClearFilter()
                }
                FilterButton("Apply", background, primary, Modifier.weight(1f)) {
                    // Example: filters "colour" (values "red", "blue") and "size" (value "s") with
                    // only "red" chosen give {colour: [red]}; size has nothing chosen, so
                    // filterValues drops it. Two filters with the same id end up as one key, and
                    // associate keeps the last.
                    listener?.onApplyFilter(
                        filters.associate { filter ->
                            filter.itemId.orEmpty() to filter.itemList.mapNotNull { it.itemId }.filter { it in selected }
                        }.filterValues { it.isNotEmpty() }
                    )
                }
            }
        }
    }

    /**
     * textColor draws both the border and the label, and fill paints the background; Clear and
     * Apply pass the two theme colours in opposite order, so one button is outlined and the other
     * filled.
     */
    @Composable
    private fun FilterButton(
        text: String,
        textColor: androidx.compose.ui.graphics.Color,
        fill: androidx.compose.ui.graphics.Color,
        modifier: Modifier,
        onClick: () -> Unit
    ) {
        // The label is read through .value, so the Text follows it if it changes after first
        // drawing.
        val label = com.obvomex.baselibrary.custompost.rememberStaticText(text)
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(6.dp))
                .border(1.dp, textColor, RoundedCornerShape(6.dp))
                .background(fill)
                .clickable(onClick = onClick)
                .padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(text = label.value, color = textColor, fontSize = 14.sp, fontFamily = AMSFontUtils.getCurrentParagraphFont())
        }
    }
}
