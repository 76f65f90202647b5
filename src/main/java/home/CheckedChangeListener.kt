/*
 * Keeps a check box and its option list in step, or passes merge-app checks to the adapter. The
 * mode decides how list and target are cast.
 */
package home

import android.widget.CheckBox
import android.widget.CompoundButton
import app.fenteto.android.network.models.checkoutFields.MultipleOptionData
import com.obvomex.baselibrary.mergeapp.AMSMergeAppsAdapter
import com.obvomex.baselibrary.model.AMSMergeAppModel
import java.util.ArrayList

/** Modes 0 and 1 mark the option named like the check box; other modes forward to the merge-apps adapter. */
class CheckedChangeListener(
    val mode: Int,
    val list: Any,
    val target: Any
) : CompoundButton.OnCheckedChangeListener {
    /**
     * Modes 0 and 1 update the first option whose name equals the box text, so with duplicate
     * names only the first changes. A missing name throws NoSuchElementException.
     */
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        when (mode) {
            0 -> {
                val cb = target as CheckBox
                @Suppress("UNCHECKED_CAST") val l = list as ArrayList<MultipleOptionData>
                val optionData = l.first { it.name == cb.text }
                optionData.isSelected = checked
            }
            1 -> {
                val cb = target as CheckBox
                @Suppress("UNCHECKED_CAST") val l = list as ArrayList<MultipleOptionData>
                val optionData = l.first { it.name == cb.text }
                optionData.isSelected = checked
            }
            else -> AMSMergeAppsAdapter.onMergeAppChecked(list as AMSMergeAppsAdapter, target as AMSMergeAppModel, button, checked)
        }
    }
}
