package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/**
 * The newer slider menu: the primary menu, then, after a separator, the secondary one. Entries
 * with children unfold under themselves; the others go to the [AMSSideMenuListener].
 */
class AMSNewSliderMenu : ScrollView {

    private val rows = LinearLayout(context)
    private var primary: List<AMSSideMenuItem> = emptyList()
    private var secondary: List<AMSSideMenuItem> = emptyList()
    private val expanded = HashSet<AMSSideMenuItem>()
    private var listener: AMSSideMenuListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        rows.orientation = LinearLayout.VERTICAL
        addView(rows, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setListener(listener: AMSSideMenuListener) {
        this.listener = listener
    }

    /** Shows [primary] and, under it, [secondary], replacing what was shown. */
    fun setLists(primary: List<AMSSideMenuItem>, secondary: List<AMSSideMenuItem>) {
        this.primary = ArrayList(primary)
        this.secondary = ArrayList(secondary)
        expanded.clear()
        render()
    }

    private fun render() {
        setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        rows.removeAllViews()
        addRows(primary, 0)
        if (AMSSideMenuRows.visibleItems(primary).isNotEmpty() && AMSSideMenuRows.visibleItems(secondary).isNotEmpty()) {
            val gap = View(context)
            gap.setBackgroundColor(AMSThemeColorUtils.getDefaultSepColor().toArgb())
            rows.addView(gap, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AMSViewHelper.dp(context, 8)))
        }
        addRows(secondary, 0)
    }

    private fun addRows(list: List<AMSSideMenuItem>, depth: Int) {
        for (item in AMSSideMenuRows.visibleItems(list)) {
            val hasChildren = item.sideMenuSubItemList.isNotEmpty()
            val open = item in expanded
            rows.addView(AMSSideMenuRows.row(context, item, depth, if (hasChildren) open else null) {
                if (hasChildren) {
                    if (!expanded.remove(item)) expanded.add(item)
                    render()
                } else {
                    listener?.onSideMenuItemClick(item)
                }
            })
            rows.addView(AMSSideMenuRows.divider(context))
            if (hasChildren && open) addRows(item.sideMenuSubItemList, depth + 1)
        }
    }
}
