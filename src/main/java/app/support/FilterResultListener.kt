package app.support

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter of one row layout: each row of [layoutRes] is bound by [onBind] with (the row's
 * holder, its item, its position, its view). The list can be replaced as a whole: by a search
 * ([onFilterResult], [updateList]) or by new items ([submitList]). The screens use it for the
 * searchable option lists of the checkout forms, the gallery's thumbnails and the product
 * details' product rows. [flag] marks a list whose rows can be selected one at a time.
 */
open class FilterResultListener(
    @LayoutRes val layoutRes: Int,
    items: List<*>,
    val flag: Boolean,
    val onBind: (Any, Any, Any, Any) -> Any?
) : RecyclerView.Adapter<FilterResultListener.ItemHolder>() {

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The caller's list is copied, so changing it later shows nothing until one of the list
     * methods is called.
     */
    private val items = ArrayList<Any?>(items)

    /** The rows shown now. */
    fun getItems(): List<Any?> = items

    /** A search narrowed the list to [list]. */
    @SuppressLint("NotifyDataSetChanged")
    fun onFilterResult(list: List<*>) {
        // [list] must not be the list returned by getItems(): that list is cleared before the
        // copy, which would leave no rows.
        items.clear()
        items.addAll(list)
        // Every row is rebound, with no item animations.
        notifyDataSetChanged()
    }

    /** Same as [onFilterResult]. */
    fun updateList(list: List<*>) = onFilterResult(list)

    /** Shows [list] in place of the rows shown so far. */
    fun submitList(list: List<*>) = onFilterResult(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // A null item skips onBind, so its row keeps whatever the recycled view showed last.
        val item = items[position] ?: return
        onBind(holder, item, position, holder.itemView)
    }

    override fun getItemCount(): Int = items.size
}
