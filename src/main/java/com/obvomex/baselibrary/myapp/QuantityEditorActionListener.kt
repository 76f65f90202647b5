package com.obvomex.baselibrary.myapp

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import home.ProductDetailsFragment

/**
 * Editor action of the product details' quantity field (kind 2). When the keyboard's done, go,
 * next or enter key is pressed, an empty, non-numeric or below-one quantity becomes "1" (the
 * quantity add-to-cart reads from the field), the keyboard closes and the field loses focus.
 * Other actions are left to the field.
 */
class QuantityEditorActionListener(
    val fragment: ProductDetailsFragment,
    val kind: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Enter counts only on key down, so the down and up of one press do not run this twice.
        val finished = actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        // False leaves the action to the field's own handling.
        if (!finished) return false
        val quantity = v.text.toString().trim().toIntOrNull()
        // For example "", "0", "-3", "abc" or a number beyond Int range becomes "1"; " 5 " is left
        // as typed, trimmed only for parsing.
        if (quantity == null || quantity < 1) v.text = "1"
        (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(v.windowToken, 0)
        v.clearFocus()
        // True consumes the action, so the keyboard's default step, such as moving focus on next,
        // does not run.
        return true
    }
}
