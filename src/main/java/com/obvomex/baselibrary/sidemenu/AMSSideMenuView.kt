package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The side menu: one row per shown menu entry. An entry with children opens them in the
 * [AMSSubSideMenuView] set with [setSubMenuView], or else unfolds them under itself; an entry
 * without children goes to the [AMSSideMenuListener].
 */
class AMSSideMenuView : ScrollView {

    private val rows = LinearLayout(context)
    private var items: List<AMSSideMenuItem> = emptyList()
    private val expanded = HashSet<AMSSideMenuItem>()
    private var listener: AMSSideMenuListener? = null
    private var subMenuView: AMSSubSideMenuView? = null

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
        subMenuView?.setListener(listener)
    }

    fun setSubMenuView(view: AMSSubSideMenuView) {
        subMenuView = view
        listener?.let { view.setListener(it) }
    }

    /** Shows [items] (by position), replacing what was shown. */
    fun createMenuItems(items: ArrayList<AMSSideMenuItem>) {
        this.items = ArrayList(items)
        expanded.clear()
        render()
    }

    private fun render() {
        setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        rows.removeAllViews()
        addRows(items, 0)
    }

    private fun addRows(list: List<AMSSideMenuItem>, depth: Int) {
        for (item in AMSSideMenuRows.visibleItems(list)) {
            val hasChildren = item.sideMenuSubItemList.isNotEmpty()
            val open = item in expanded
            rows.addView(AMSSideMenuRows.row(context, item, depth, if (hasChildren) open else null) { onItemClick(item) })
            rows.addView(AMSSideMenuRows.divider(context))
            if (hasChildren && open) addRows(item.sideMenuSubItemList, depth + 1)
        }
    }

    private fun onItemClick(item: AMSSideMenuItem) {
        if (item.sideMenuSubItemList.isEmpty()) {
            listener?.onSideMenuItemClick(item)
            return
        }
        val sub = subMenuView
        if (sub != null) {
            sub.openSubMenu(item)
        } else {
            if (!expanded.remove(item)) expanded.add(item)
            render()
        }
    }
}
