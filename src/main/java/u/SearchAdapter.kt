/*
 * Shows saved search strings in rows built in code instead of inflated. onCreateViewHolder makes a
 * padded TextView with a history icon at its start. onBindViewHolder sets the text, theme colour,
 * font, description and click each time a row is bound. Items are shown in the order the list
 * holds them.
 */
package u

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The search history of one search screen ([searchType]: "post", "page", "product" or "custom"),
 * newest first. Tapping a row searches that text again through [onItemClick].
 */
class SearchAdapter(
    private val items: ArrayList<String>,
    private val context: Context,
    private val searchType: String,
    private val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {

    /**
     * The TextView is the whole row, so the holder needs no separate root.
     */
    class SearchViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val density = context.resources.displayMetrics.density
        val row = TextView(context)
        row.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // Dp values are turned into pixels. At density 2.0 this gives 32 px horizontal and 24 px
        // vertical padding.
        val padH = (16 * density).toInt()
        val padV = (12 * density).toInt()
        row.setPadding(padH, padV, padH, padV)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        // The relative variant puts the icon on the start side, so it moves to the right in
        // right-to-left layouts.
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(android.R.drawable.ic_menu_recent_history, 0, 0, 0)
        row.compoundDrawablePadding = padH
        return SearchViewHolder(row)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val text = items[position]
        holder.textView.text = text
        holder.textView.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        if (AMSFontUtils.hasDynamicFonts) holder.textView.typeface = AMSFontUtils.getCurrentParagraphTypeface()
        // For example, "product: shoes" tells screen readers which kind of search the row repeats.
        holder.textView.contentDescription = "$searchType: $text"
        // The lambda captures the text bound now, not the position, so a tap repeats exactly what
        // the row shows.
        holder.textView.setOnClickListener { onItemClick(text) }
    }
}
