/*
 * Builds the screens' header entirely in code. It is an inner 56dp bar that holds the left button,
 * a title or a search field with its clear button, and a row of right buttons, plus a thin
 * separator below. Settings are kept in fields, such as the cart count, the extra text and the
 * wishlist state. This lets setRightButton, which throws away and rebuilds the right buttons,
 * recreate them as they were. Each setter also updates the live view when one exists, so
 * setCartText or setOtherText may come before or after setRightButton. Clicks and search events go
 * to the listener through safe calls, so they are dropped until setTitleBarListener is called.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.compose.ui.graphics.toArgb
import com.bumptech.glide.Glide
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.model.AMSIconModel
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * The screens' header: a left button (back or side menu), a centred title or search field, and
 * a row of right buttons (cart with its count badge, wishlist, search, share, profile or a short
 * text). Colours, icons and fonts come from the store's theme (AMSColorUtils, AMSIconUtils,
 * AMSFontUtils); clicks go to the [AMSTitleBarListener].
 */
class AMSTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    enum class LeftButtonType { BACK, MENU, NONE }

    enum class RightButtonType { CART, NONE, OTHER_TEXT, PROFILE_ICON, SEARCH, SHARE, WISH }

    enum class CenterType { TITLE, SEARCH }

    private var listener: AMSTitleBarListener? = null
    /**
     * The left button's click lambda reads this at click time, so a later setLeftButton changes
     * the type that is reported.
     */
    private var leftType = LeftButtonType.NONE
    private var rightTypes: List<RightButtonType> = emptyList()
    /**
     * These four values outlive the right-button views. setRightButton feeds them into freshly
     * built buttons.
     */
    private var cartCount = "0"
    private var cartVisibility = View.GONE
    private var otherText = ""
    private var inWishlist = false

    private val bar = RelativeLayout(context)
    private val leftButton = ImageView(context)
    private val titleView = TextView(context)
    private val searchField = EditText(context)
    private val searchClear = ImageView(context)
    private val rightContainer = LinearLayout(context)
    private val separator = View(context)
    /**
     * These point into the current right buttons only. They are null when that button type is
     * absent, and the setters then just store their value.
     */
    private var cartBadge: TextView? = null
    private var otherTextView: TextView? = null
    private var wishButton: ImageView? = null

    /**
     * These getters recompute on every read. Views coloured in init keep the colour that held at
     * construction time. The default primary colour is used when no header icon colour is set or
     * its first stop does not parse.
     */
    private val iconColor: Int
        get() = AMSColorUtils.getFirstColor(
            AMSColorUtils.headerIconColor,
            AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()
        )
    private val textColor: Int
        get() = AMSColorUtils.getFirstColor(
            AMSColorUtils.secondaryColor,
            AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()
        )

    init {
        background = AMSViewUtils.getBackgroundDrawable(
            AMSColorUtils.titleBackColor,
            AMSThemeColorUtils.getDefaultBackgroundColor().toArgb()
        )
        // dp() rounds to whole pixels. At density 2.625, for example, 48 becomes 126px.
        val buttonSize = dp(48)

        // RelativeLayout rules refer to views by id. The search field's END_OF rule needs this id,
        // and the START_OF rules need rightContainer's.
        leftButton.id = View.generateViewId()
        leftButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        leftButton.setPadding(dp(12), dp(12), dp(12), dp(12))
        // Every bar starts with a back button until a caller picks another type.
        setLeftButton(LeftButtonType.BACK)
        leftButton.setOnClickListener { listener?.onLeftButtonClick(leftType) }
        bar.addView(leftButton, LayoutParams(buttonSize, buttonSize).apply {
            addRule(ALIGN_PARENT_START)
            addRule(CENTER_VERTICAL)
            marginStart = dp(4)
        })

        rightContainer.id = View.generateViewId()
        rightContainer.orientation = LinearLayout.HORIZONTAL
        rightContainer.gravity = Gravity.CENTER_VERTICAL
        // MATCH_PARENT height lets each right button fill the bar's 56dp height.
        bar.addView(rightContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_END)
            marginEnd = dp(4)
        })

        titleView.setTextColor(textColor)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.gravity = Gravity.CENTER
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.typeface = headingTypeface()
        // The title spans the bar with equal 56dp margins on both sides, so it stays centred on
        // the bar whatever the buttons are. Longer text is cut with an ellipsis at the end.
        bar.addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            marginStart = dp(56)
            marginEnd = dp(56)
        })

        // The field stays hidden until setCenterType(SEARCH).
        searchField.visibility = View.GONE
        searchField.setSingleLine()
        searchField.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchField.setTextColor(textColor)
        searchField.setHintTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
        searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        searchField.background = AMSViewUtils.getBackgroundDrawable(
            null, AMSThemeColorUtils.getSearchDefaultBackColor().toArgb(), dp(20).toFloat()
        )
        // The 40dp end padding keeps the text clear of the clear button. Both views end 8dp before
        // rightContainer, so the 40dp button overlaps the field's last 40dp.
        searchField.setPadding(dp(16), 0, dp(40), 0)
        AMSLanguageUtils.downloadLanguageStaticModel("Search") { searchField.hint = it }
        // The focus listener covers the first tap, which only gives the field focus. The click
        // listener covers taps while the field is already focused.
        searchField.setOnClickListener { listener?.onSearchBarClicked() }
        searchField.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) listener?.onSearchBarClicked() }
        // This accepts the keyboard's search action or a hardware Enter key-down. Returning the
        // flag consumes only those events. The keyboard is hidden before the callback, and "
        // shoes " is reported as "shoes".
        searchField.setOnEditorActionListener { _, actionId, event ->
            val search = actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (search) {
                hideKeyboard()
                listener?.onSearchFinished(searchField.text.toString().trim())
            }
            search
        }
        // The watcher keeps the clear button shown only while the field has text. It also fires
        // for the setText("") in the clear handler, which hides the button again.
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                searchClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        // The field stretches from the left button's end to the right buttons' start, so its width
        // shrinks as right buttons are added.
        bar.addView(searchField, LayoutParams(LayoutParams.MATCH_PARENT, dp(40)).apply {
            addRule(CENTER_VERTICAL)
            addRule(END_OF, leftButton.id)
            addRule(START_OF, rightContainer.id)
            marginStart = dp(8)
            marginEnd = dp(8)
        })

        searchClear.visibility = View.GONE
        searchClear.setImageResource(R.drawable.ams_ic_close)
        searchClear.setColorFilter(iconColor)
        searchClear.setPadding(dp(10), dp(10), dp(10), dp(10))
        // Clearing runs the text watcher first, which hides the button, and only then notifies the
        // listener.
        searchClear.setOnClickListener {
            searchField.setText("")
            listener?.onSearchClearClicked()
        }
        bar.addView(searchClear, LayoutParams(dp(40), dp(40)).apply {
            addRule(CENTER_VERTICAL)
            addRule(START_OF, rightContainer.id)
            marginEnd = dp(8)
        })

        // The separator's BELOW rule needs this id.
        bar.id = View.generateViewId()
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, dp(56)))

        val separatorModel = AMSIconUtils.headerSeparatorColorObject
        // The separator shows only when the theme gives at least one colour stop. Its colour falls
        // back to 0, which is fully transparent.
        separator.visibility = if (separatorModel?.colorList.isNullOrEmpty()) View.GONE else View.VISIBLE
        separator.setBackgroundColor(AMSColorUtils.getFirstColor(separatorModel, 0))
        // The height is half a dp but at least 1px. At density 3, dp(1) is 3, so 3/2 = 1px; at
        // density 4 it is 2px.
        addView(separator, LayoutParams(LayoutParams.MATCH_PARENT, 1.coerceAtLeast(dp(1) / 2)).apply {
            addRule(BELOW, bar.id)
        })
    }

    fun setTitleBarListener(listener: AMSTitleBarListener) {
        this.listener = listener
    }

    fun setLeftButton(type: LeftButtonType) {
        leftType = type
        when (type) {
            LeftButtonType.NONE -> leftButton.visibility = View.GONE
            LeftButtonType.BACK -> {
                leftButton.visibility = View.VISIBLE
                showIcon(leftButton, AMSIconUtils.getHeaderBackIcon(), R.drawable.ams_ic_back)
                // Mirroring the back arrow horizontally makes it point the other way in
                // right-to-left layouts.
                leftButton.rotationY = if (AMSColorUtils.isRTL) 180f else 0f
            }
            LeftButtonType.MENU -> {
                leftButton.visibility = View.VISIBLE
                val url = AMSIconUtils.headerHamburgerIconUrl
                // A null hamburger URL becomes "". Through showIcon, this tints the bundled menu
                // icon with iconColor.
                showIcon(leftButton, AMSIconModel(url ?: "", AMSIconUtils.headerIconBlack), R.drawable.ams_ic_menu)
            }
        }
    }

    fun setRightButton(type: RightButtonType) {
        setRightButton(listOf(type))
    }

    /** Replaces the right buttons, in the given order; NONE and null entries are skipped. */
    fun setRightButton(types: List<RightButtonType?>) {
        // Duplicates are kept and each gets its own view. With two CART entries, cartBadge ends up
        // pointing to the last one, so setCartText updates only that badge.
        rightTypes = types.filterNotNull().filter { it != RightButtonType.NONE }
        // The old views and the references to them are dropped first, so the setters never write
        // into detached views.
        rightContainer.removeAllViews()
        cartBadge = null
        otherTextView = null
        wishButton = null
        for (type in rightTypes) {
            val view: View = when (type) {
                RightButtonType.CART -> cartButton()
                RightButtonType.OTHER_TEXT -> TextView(context).also {
                    it.setTextColor(textColor)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    it.gravity = Gravity.CENTER_VERTICAL
                    it.setPadding(dp(8), 0, dp(12), 0)
                    // The paragraph font is used when one is loaded. Otherwise the TextView keeps
                    // its default typeface.
                    it.typeface = AMSFontUtils.currentParagraphTypeface ?: it.typeface
                    it.text = otherText
                    otherTextView = it
                }
                RightButtonType.WISH -> iconButton().also {
                    // wishButton must be set before showWishIcon, which returns early while it is
                    // null.
                    wishButton = it
                    showWishIcon()
                }
                RightButtonType.SEARCH -> iconButton().also {
                    showIcon(it, AMSIconUtils.getHeaderSearchIcon(), R.drawable.ams_ic_search)
                }
                RightButtonType.SHARE -> iconButton().also {
                    showIcon(it, AMSIconUtils.getHeaderShareIcon(), R.drawable.ams_ic_share)
                }
                RightButtonType.PROFILE_ICON -> iconButton().also {
                    showIcon(it, AMSIconUtils.getHeaderProfileIcon(), R.drawable.ams_ic_profile)
                }
                RightButtonType.NONE -> continue
            }
            // Each lambda captures its own loop type, so a click reports the type of the button
            // that was tapped.
            view.setOnClickListener { listener?.onRightButtonClick(type) }
            // Icon buttons are 44dp wide, while the text button wraps its content.
            val width = if (type == RightButtonType.OTHER_TEXT) LinearLayout.LayoutParams.WRAP_CONTENT else dp(44)
            rightContainer.addView(view, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT))
        }
    }

    fun setCenterType(type: CenterType) {
        val search = type == CenterType.SEARCH
        titleView.visibility = if (search) View.GONE else View.VISIBLE
        searchField.visibility = if (search) View.VISIBLE else View.GONE
        // The clear button is hidden in title mode. In search mode it shows only if the field
        // already holds text.
        searchClear.visibility = if (search && searchField.text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /** A heading from store data, shown in the chosen language. */
    fun setTitleBarHeading(title: String) {
        // The raw heading shows at once, and the callback replaces it when the language result
        // arrives.
        titleView.text = title
        AMSLanguageUtils.downloadLanguageModel(title) { titleView.text = it }
    }

    /** One of the app's own (English) headings, shown in the chosen language. */
    fun setTitleBarStaticHeading(title: String) {
        titleView.text = title
        AMSLanguageUtils.downloadLanguageStaticModel(title) { titleView.text = it }
    }

    /** The cart badge: its count and its visibility (View.VISIBLE / View.GONE). */
    fun setCartText(count: String, visibility: Int) {
        // The count and visibility are stored so that a CART button built later shows them. The
        // live badge is updated only if a CART button exists now.
        cartCount = count
        cartVisibility = visibility
        cartBadge?.let {
            it.text = count
            it.visibility = visibility
        }
    }

    /** Text of the OTHER_TEXT right button (e.g. a points balance). */
    fun setOtherText(text: String) {
        otherText = text
        otherTextView?.text = text
    }

    /** Space above the bar for the status bar, in pixels. */
    fun setStatusHeight(height: Float) {
        // Only the top padding changes, and the float is truncated, so 24.9 becomes 24px.
        setPadding(paddingLeft, height.toInt(), paddingRight, paddingBottom)
    }

    /** Shows or hides the bar's content (the status space stays); faded when [animate]. */
    @JvmOverloads
    fun setTitleVisibility(visibility: Int, animate: Boolean = true) {
        // Cancelling first stops a running fade. The end action of a cancelled
        // ViewPropertyAnimator does not run, so a pending hide cannot undo this call.
        bar.animate().cancel()
        if (!animate) {
            bar.alpha = 1f
            bar.visibility = visibility
            // Only the non-animated path sets the separator here. It follows the bar's visibility
            // and the theme's separator colour.
            separator.visibility = if (visibility == View.VISIBLE && !AMSIconUtils.headerSeparatorColorObject?.colorList.isNullOrEmpty()) View.VISIBLE else View.GONE
            return
        }
        if (visibility == View.VISIBLE) {
            // The bar starts transparent before it becomes visible, so the 200ms fade-in does not
            // flash at full opacity.
            bar.alpha = 0f
            bar.visibility = View.VISIBLE
            bar.animate().alpha(1f).setDuration(200).start()
        } else {
            // Visibility changes only after the fade-out ends. Alpha is then reset to 1, so a
            // later non-animated show is opaque.
            bar.animate().alpha(0f).setDuration(200).withEndAction {
                bar.visibility = visibility
                bar.alpha = 1f
            }.start()
        }
    }

    /** Shows the wishlist button filled (in the wishlist) or outlined. */
    fun overrideWishlistIcon(inWishlist: Boolean) {
        // The state is stored so that a WISH button created later by setRightButton shows it too.
        this.inWishlist = inWishlist
        showWishIcon()
    }

    private fun showWishIcon() {
        val button = wishButton ?: return
        if (inWishlist) {
            // Clearing Glide cancels any theme-icon load still running for this view, so it cannot
            // replace the red heart. The colour filter is also cleared so the heart keeps its own
            // colours.
            Glide.with(button).clear(button)
            button.clearColorFilter()
            button.setImageResource(R.drawable.ic_heart_red)
        } else {
            showIcon(button, AMSIconUtils.getHeaderWishlistIcon(), R.drawable.ic_heart)
        }
    }

    private fun cartButton(): View {
        val frame = FrameLayout(context)
        val icon = iconButton()
        showIcon(icon, AMSIconUtils.getHeaderCartIcon(), R.drawable.ams_ic_cart)
        frame.addView(icon, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val badge = TextView(context)
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        badge.setTextColor(AMSThemeColorUtils.getProductReverseTextColor().toArgb())
        badge.gravity = Gravity.CENTER
        // A 16dp minimum width, a 16dp height and an 8dp corner radius make a one-digit count a
        // circle. A count like "120" widens it into a pill.
        badge.minWidth = dp(16)
        badge.setPadding(dp(3), 0, dp(3), 0)
        badge.background = AMSViewUtils.getBackgroundDrawable(null, AMSThemeColorUtils.getProductRedColor().toArgb(), dp(8).toFloat())
        // A new badge takes the stored count and visibility, so values set before setRightButton
        // still show.
        badge.text = cartCount
        badge.visibility = cartVisibility
        frame.addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16)).apply {
            gravity = Gravity.TOP or Gravity.END
            topMargin = dp(8)
            marginEnd = dp(4)
        })
        cartBadge = badge
        return frame
    }

    private fun iconButton(): ImageView = ImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Padding of 11dp on each side of a 44dp-wide button leaves a 22dp icon area.
        it.setPadding(dp(11), dp(11), dp(11), dp(11))
    }

    /** The theme's icon, or the bundled one; flat black icons are tinted with the header colour. */
    private fun showIcon(view: ImageView, icon: AMSIconModel, fallback: Int) {
        AMSIconUtils.setIcon(view, icon, fallback)
        // Black icons, and bundled ones that have no URL, take the header colour. Otherwise the
        // filter is cleared, so a reused view, such as the wish button switching states, drops an
        // earlier tint.
        if (icon.isBlack || icon.iconUrl.isEmpty()) view.setColorFilter(iconColor) else view.clearColorFilter()
    }

    private fun headingTypeface(): Typeface? {
        // The dynamic heading font wins only when dynamic fonts are on and one is loaded.
        // Otherwise the font resource is looked up by name, and getIdentifier returns 0 for an
        // unknown name, which falls back to outfit_regular.
        AMSFontUtils.currentHeadingTypeface?.let { if (AMSFontUtils.hasDynamicFonts) return it }
        return try {
            val name = AMSColorUtils.titleFontName ?: "outfit_regular"
            val id = resources.getIdentifier(name, "font", context.packageName)
            ResourcesCompat.getFont(context, if (id != 0) id else R.font.outfit_regular)
        } catch (e: RuntimeException) {
            null
        }
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(searchField.windowToken, 0)
        // Clearing focus means the next tap regains focus, which again fires onSearchBarClicked
        // through the focus listener.
        searchField.clearFocus()
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, dp(11) is 16.5 +
     * 0.5 = 17px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
