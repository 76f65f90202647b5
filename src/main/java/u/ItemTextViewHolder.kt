package u

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row with a title and a label, both filled with translated text by [TextBinder]
 * (mode 0 the title, other modes the label).
 */
class ItemTextViewHolder(
    view: View,
    val titleView: TextView,
    val labelView: TextView
) : RecyclerView.ViewHolder(view)
