package com.obvomex.baselibrary.posts

import android.app.Dialog
import android.view.View
import app.fenteto.android.network.models.checkoutFields.MultipleOptionData

/**
 * The done button of a multi-select options dialog: the names of the options marked selected,
 * joined with ", ", go to [onDone], then the dialog closes. [kind] names the screen that opened
 * the dialog (2 the checkout fields form, 4 the checkout field editor).
 */
class DialogActionListener(
    private val options: List<MultipleOptionData>,
    private val onDone: (Any?) -> Any?,
    val kind: Int,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Names keep the order of options. With nothing selected, onDone gets "". Selected "Red"
        // and "Blue" give "Red, Blue".
        onDone(options.filter { it.isSelected }.joinToString(", ") { it.name })
        dialog.dismiss()
    }
}
