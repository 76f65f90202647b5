package com.obvomex.baselibrary.mergeapp

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.model.AMSMergeAppModel
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.viewhelper.AMSViewHelper
import home.CheckedChangeListener

/**
 * The stores of the multisite chooser, one check box each; at most one is checked at a time and
 * [AMSMergeAppModel.isSelected] follows the boxes. [onSelectionChanged] runs after each change.
 */
class AMSMergeAppsAdapter(
    val apps: ArrayList<AMSMergeAppModel>,
    private val onSelectionChanged: () -> Unit
) : RecyclerView.Adapter<AMSMergeAppsAdapter.MergeAppViewHolder>() {

    class MergeAppViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    /**
     * Set only while attached, so refreshBoxes can post the redraw to the list; null after
     * detaching.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MergeAppViewHolder {
        val checkBox = CheckBox(parent.context)
        val pad = AMSViewHelper.dp(parent.context, 14)
        checkBox.setPadding(pad, pad, pad, pad)
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        checkBox.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return MergeAppViewHolder(checkBox)
    }

    override fun onBindViewHolder(holder: MergeAppViewHolder, position: Int) {
        val model = apps[position]
        val checkBox = holder.checkBox
        // Removed before isChecked is set. A recycled box still holds the listener of the row it
        // showed before, and setting isChecked would fire it for the wrong store.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = model.appName
        checkBox.setTextColor(AMSThemeColorUtils.getMergeTextColor().toArgb())
        AMSViewHelper.applyParagraphFont(checkBox)
        checkBox.isChecked = model.isSelected
        checkBox.setOnCheckedChangeListener(CheckedChangeListener(2, this, model))
    }

    /** The checked store, if any. */
    fun getSelectedApp(): AMSMergeAppModel? = apps.firstOrNull { it.isSelected }

    /** Redraws the boxes after the selection changed, once the list is not in layout. */
    private fun refreshBoxes() {
        // Notifying from inside a check box callback can land while the list is laying out or
        // scrolling, which RecyclerView rejects; posting runs it afterwards. A detached adapter
        // has no layout to collide with, so it notifies at once.
        val list = recyclerView
        if (list == null) notifyDataSetChanged() else list.post { notifyDataSetChanged() }
    }

    companion object {
        /**
         * The check box of [model] changed to [checked]: checking it unchecks every other store,
         * unchecking it leaves no store chosen.
         */
        @JvmStatic
        fun onMergeAppChecked(adapter: AMSMergeAppsAdapter, model: AMSMergeAppModel, button: CompoundButton, checked: Boolean) {
            if (checked) {
                // Compared by identity: data class equality would also match a second store with
                // identical fields and check both.
                adapter.apps.forEach { it.isSelected = it === model }
            } else {
                // Only this store changes; the others are already unchecked, so none is chosen and
                // getSelectedApp returns null.
                model.isSelected = false
            }
            adapter.refreshBoxes()
            // Runs after the models are updated, so the host reads the new selection.
            adapter.onSelectionChanged()
        }
    }
}
