package home

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The list adapter of the home sections: [create] makes a row's holder, [bind] fills it with an
 * entry and its position. [updateItems] replaces the entries (a section whose content changes
 * while the home screen stays, like the recently viewed products or the cart).
 */
class HomeSectionAdapter<T, VH : RecyclerView.ViewHolder>(
    items: List<T>,
    private val create: (ViewGroup) -> VH,
    private val bind: (VH, T, Int) -> Unit,
) : RecyclerView.Adapter<VH>() {

    /**
     * The adapter keeps its own copy, so later changes to the list passed in reach the rows only
     * through updateItems.
     */
    val items = ArrayList(items)

    /** A row holding a view binding, for rows that have no holder class of their own. */
    class BindingHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        // Every row is rebound, because the new entries may differ from the old ones in number and
        // order, and no diff is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = create(parent)

    /**
     * The position goes to bind along with the entry, so a row can depend on its place in the
     * list.
     */
    override fun onBindViewHolder(holder: VH, position: Int) = bind(holder, items[position], position)
}
