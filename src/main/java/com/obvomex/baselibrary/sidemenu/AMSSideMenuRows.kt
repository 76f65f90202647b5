package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/** Builds the rows shared by the side menu views. */
internal object AMSSideMenuRows {

    /**
     * The entries in the order of their position; entries whose position is not a number keep
     * their list order after the numbered ones.
     */
    fun visibleItems(items: List<AMSSideMenuItem>): List<AMSSideMenuItem> =
        items.sortedWith(compareBy { it.itemPosition.toIntOrNull() ?: Int.MAX_VALUE })

    /**
     * One row: the entry's name, indented by [depth], with an arrow when it has children.
     * [onClick] runs on a tap.
     */
    fun row(context: Context, item: AMSSideMenuItem, depth: Int, expanded: Boolean?, onClick: () -> Unit): View {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val pad = AMSViewHelper.dp(context, 16)
        row.setPadding(pad + depth * pad, AMSViewHelper.dp(context, 14), pad, AMSViewHelper.dp(context, 14))
        val name = TextView(context)
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (depth == 0) 16f else 15f)
        name.setTextColor(
            (if (depth == 0) AMSThemeColorUtils.getDefaultPrimaryColor() else AMSThemeColorUtils.getDefaultSecondaryColor()).toArgb()
        )
        AMSViewHelper.applyParagraphFont(name)
        AMSViewHelper.setTranslatedText(name, item.itemName)
        row.addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        if (expanded != null) {
            val arrow = TextView(context)
            arrow.text = if (expanded) "\u2303" else "\u203A"
            arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            arrow.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
            row.addView(arrow)
        }
        row.isClickable = true
        row.setOnClickListener { onClick() }
        return row
    }

    fun divider(context: Context): View = View(context).apply {
        setBackgroundColor(AMSThemeColorUtils.getDefaultSepColor().toArgb())
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AMSViewHelper.dp(context, 1))
    }
}
