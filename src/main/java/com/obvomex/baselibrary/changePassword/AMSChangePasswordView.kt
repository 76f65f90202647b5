/*
 * Builds a vertical screen in code: a title bar above a scrolling form with three masked password
 * fields and a save button. Each constructor calls initView, which creates and wires the children.
 * createChangePasswordView then applies the title, the left button and the theme colours, so it
 * has to run after construction and whenever those colours should be read again. A save click
 * checks the fields locally and marks the first failing one with an error that is replaced by its
 * translation. Only a form that passes goes to the listener, and clearFields resets the form
 * afterwards.
 */
package com.obvomex.baselibrary.changePassword

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/**
 * The change-password form: current password, new password typed twice and a save button under
 * a title bar. A valid form is reported to the [AMSChangePasswordListener]; the request itself is
 * the host's job.
 */
class AMSChangePasswordView : LinearLayout {

    /**
     * Built with a null attribute set, so it reads no XML attributes. initView adds it as the
     * first child, which places it above the scrolling form.
     */
    private val titleBar: AMSTitleBar = AMSTitleBar(context, null)
    /**
     * The inputs and the button are public, so code outside the view can read or set their text
     * and call performClick on them directly.
     */
    val oldPasswordInput = EditText(context)
    val newPasswordInput = EditText(context)
    val confirmPasswordInput = EditText(context)
    val saveButton = Button(context)
    /**
     * Null until setListener is called. Without a listener, a valid save only hides the keyboard,
     * and the title bar's left button falls back to a back press.
     */
    private var listener: AMSChangePasswordListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Used when the view is inflated from a layout. The attributes go only to LinearLayout, and
     * initView builds the same children as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val scroll = ScrollView(context)
        val form = LinearLayout(context)
        form.orientation = VERTICAL
        // 16 dp converted to pixels by the helper and used on all four sides of the form.
        val pad = AMSViewHelper.dp(context, 16)
        form.setPadding(pad, pad, pad, pad)
        // Each pair ties a field to its hint resource. The loop gives all three fields the same
        // masked input type, the resource hint, and a 12 dp gap below.
        listOf(
            oldPasswordInput to R.string.ams_change_password_old_hint,
            newPasswordInput to R.string.ams_change_password_new_hint,
            confirmPasswordInput to R.string.ams_change_password_confirm_hint
        ).forEach { (input, hint) ->
            // Single line first: setting it after the password type would replace the masking.
            input.isSingleLine = true
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            input.hint = context.getString(hint)
            // The untranslated hint is shown at once. This callback replaces it with the
            // translated hint when the translation is delivered.
            AMSViewHelper.translate(context.getString(hint)) { input.hint = it }
            form.addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = AMSViewHelper.dp(context, 12)
            })
        }
        // Keeps the label in the case the string gives, instead of the button's default all-caps
        // style.
        saveButton.isAllCaps = false
        AMSViewHelper.setTranslatedText(saveButton, context.getString(R.string.ams_change_password_save))
        form.addView(saveButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = AMSViewHelper.dp(context, 12)
        })
        scroll.addView(form)
        // A height of 0 with weight 1 lets the scroll view take all the height left under the
        // title bar, so a long form scrolls instead of running off the screen.
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        saveButton.setOnClickListener { onSaveClicked() }
        // The left title-bar button goes to the listener when one is set. Without a listener, the
        // view treats the press as a back press itself.
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                // Read into a local so that the null check and the call use the same value, even
                // if setListener runs in between.
                val current = listener
                if (current != null) current.onLeftButtonClick(leftButton) else AMSViewHelper.pressBack(this@AMSChangePasswordView)
            }
        })
    }

    /**
     * Only one listener is held: a second call replaces the first.
     */
    fun setListener(listener: AMSChangePasswordListener) {
        this.listener = listener
    }

    /** Sets up the title bar and the theme colours; call it once the theme is applied. */
    fun createChangePasswordView(titleHeading: String, leftButton: AMSTitleBar.LeftButtonType) {
        titleBar.setLeftButton(leftButton)
        titleBar.setTitleBarHeading(titleHeading)
        // The colours are read from the theme utilities when this method runs. A later theme
        // change is picked up only if the method is called again.
        setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        val textColor = AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()
        listOf(oldPasswordInput, newPasswordInput, confirmPasswordInput).forEach {
            it.setTextColor(textColor)
            // Hints take the secondary theme colour, while typed text takes the primary colour.
            it.setHintTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
        }
        AMSViewHelper.applyParagraphFont(oldPasswordInput, newPasswordInput, confirmPasswordInput, saveButton)
        // Black fill and white text are the fallbacks passed to the helpers for when the button
        // colour settings give nothing.
        saveButton.background = AMSViewHelper.backgroundOf(context, AMSColorUtils.getButtonBackgroundColor(), Color.BLACK)
        saveButton.setTextColor(AMSViewHelper.colorOf(AMSColorUtils.getButtonCustomTextColor(), Color.WHITE))
    }

    /** Empties the three fields, e.g. after the password was changed. */
    fun clearFields() {
        listOf(oldPasswordInput, newPasswordInput, confirmPasswordInput).forEach {
            // Setting the error to null also removes an error left on the field by an earlier
            // failed save.
            it.text = null
            it.error = null
        }
    }

    private fun onSaveClicked() {
        val oldPassword = oldPasswordInput.text.toString()
        val newPassword = newPasswordInput.text.toString()
        val confirmPassword = confirmPasswordInput.text.toString()
        // Errors from the previous attempt are cleared first, so at most one field shows an error
        // after this click.
        listOf(oldPasswordInput, newPasswordInput, confirmPasswordInput).forEach { it.error = null }
        when {
            // The checks stop at the first failure, in order: empty current password, empty new
            // password, then a mismatch. For example, old "a", new "b" and confirm "c" marks only
            // the confirm field. Blank also covers input made only of spaces, but the values
            // passed on are not trimmed.
            oldPassword.isBlank() -> showError(oldPasswordInput, R.string.ams_change_password_empty_old)
            newPassword.isBlank() -> showError(newPasswordInput, R.string.ams_change_password_empty_new)
            // An exact comparison, so a difference only in case or in a trailing space counts as a
            // mismatch.
            newPassword != confirmPassword -> showError(confirmPasswordInput, R.string.ams_change_password_mismatch)
            else -> {
                AMSViewHelper.hideKeyboard(this)
                // The old and new passwords go to the listener exactly as typed.
                listener?.onChangePassword(oldPassword, newPassword)
            }
        }
    }

    private fun showError(input: EditText, message: Int) {
        val text = context.getString(message)
        input.error = text
        input.requestFocus()
        // The field is focused at once with the untranslated message. The translation is applied
        // only if the error is still set, so an error cleared by clearFields or by a newer save is
        // not brought back.
        AMSViewHelper.translate(text) { if (input.error != null) input.error = it }
    }
}
