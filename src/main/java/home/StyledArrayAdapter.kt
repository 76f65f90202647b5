/*
 * Array adapter for checkout field options that renders each row from item_checkout_list. It
 * recolors the row's tvItem with the fragment's current text and background colors. The colors are
 * read on every getView call, and so is the paragraph typeface when dynamic fonts are loaded, so
 * rows pick up changes the next time they are bound.
 */
package home

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import app.fenteto.android.R
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * styleType chooses how the background color is applied. The second constructor always fixes it to
 * 1.
 */
class StyledArrayAdapter : ArrayAdapter<Any?> {
    val styleType: Int
    val fragment: CheckoutFieldEditorFragment

    constructor(
        objects: ArrayList<Any?>,
        fragment: CheckoutFieldEditorFragment,
        context: Context,
        styleType: Int
    ) : super(
        context,
        R.layout.item_checkout_list,
        objects
    ) {
        this.styleType = styleType
        this.fragment = fragment
    }

    constructor(
        fragment: CheckoutFieldEditorFragment,
        context: Context,
        objects: List<Any?>
    ) : super(
        context,
        R.layout.item_checkout_list,
        objects
    ) {
        this.styleType = 1
        this.fragment = fragment
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // super.getView inflates or reuses the row and sets its text, so this method only restyles
        // the result.
        val view = super.getView(position, convertView, parent)

        val tv = view.findViewById<TextView>(R.id.tvItem)

        tv.setTextColor(fragment.textColor.toArgb())
        // Styles 1 and 2 both set a solid background and the same tint, differing only in the
        // order of the two calls. Any other value sets only the tint.
        when (styleType) {
            1 -> {
                tv.setBackgroundColor(fragment.backgroundColor.toArgb())
                tv.backgroundTintList =
                    ColorStateList.valueOf(fragment.backgroundColor.toArgb())
            }
            2 -> {
                tv.backgroundTintList =
                    ColorStateList.valueOf(fragment.backgroundColor.toArgb())
                tv.setBackgroundColor(fragment.backgroundColor.toArgb())
            }
            else -> {
                tv.backgroundTintList =
                    ColorStateList.valueOf(fragment.backgroundColor.toArgb())
            }
        }

        // The paragraph typeface is applied only when dynamic fonts are active and one is loaded.
        // Otherwise the row keeps whatever font it already has.
        if (AMSFontUtils.hasDynamicFonts && AMSFontUtils.currentParagraphTypeface != null) {
            val typeface = AMSFontUtils.currentParagraphTypeface
            tv.setTypeface(typeface!!)
        }

        return view
    }
}
