/*
 * Builds a centred card in code: a title, a scrollable message and two full-width buttons. Both
 * constructors run initView, so the layout and the click handlers exist before any text is set.
 * createConsentView only colours, styles and fills the views that initView has already added, and
 * it can be called again. Each button tap reads the listener field at the moment of the tap, so
 * setListener may come before or after createConsentView. A tap before any listener is set does
 * nothing.
 */
package com.obvomex.baselibrary.consentview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/**
 * The consent form shown before the app opens: a card with a title, the consent text and the
 * accept and decline buttons, over whatever background the host lays under it. The answer goes
 * to the [AMSConsentListener].
 */
class AMSConsentComposeView : FrameLayout {

    /**
     * The card holds its children in the order they are added: title, scroll, accept, decline. The
     * FrameLayout itself holds only the card.
     */
    private val card = LinearLayout(context)
    private val titleText = TextView(context)
    private val messageText = TextView(context)
    /**
     * Both buttons are public, so the host can change them directly, but each createConsentView
     * call overwrites their background, text colour, visibility and text.
     */
    val acceptButton = Button(context)
    val declineButton = Button(context)
    private var listener: AMSConsentListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // The same 20 dp pad is used on all four sides of the card.
        val pad = AMSViewHelper.dp(context, 20)
        card.orientation = LinearLayout.VERTICAL
        card.setPadding(pad, pad, pad, pad)
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        titleText.gravity = Gravity.CENTER
        card.addView(titleText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = AMSViewHelper.dp(context, 12)
        })
        val scroll = ScrollView(context)
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        scroll.addView(messageText)
        // Height 0 with weight 1 makes the message area take whatever height the title and buttons
        // leave. A long message therefore shrinks to fit inside the card and scrolls, while the
        // buttons keep their size.
        card.addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        acceptButton.isAllCaps = false
        declineButton.isAllCaps = false
        card.addView(acceptButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = AMSViewHelper.dp(context, 16)
        })
        card.addView(declineButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = AMSViewHelper.dp(context, 8)
        })
        val margin = AMSViewHelper.dp(context, 24)
        // The card is centred with 24 dp at the sides and 48 dp (margin * 2) above and below, so
        // even a tall card leaves the background showing around it.
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER).apply {
            setMargins(margin, margin * 2, margin, margin * 2)
        })
        // Each button calls exactly one listener method. Nothing here hides or disables the form
        // after a tap, so the host decides what happens next.
        acceptButton.setOnClickListener { listener?.onConsentAccepted() }
        declineButton.setOnClickListener { listener?.onConsentDeclined() }
    }

    /**
     * Each call replaces the previous listener; the parameter is non-null, so the listener cannot
     * be cleared through this method.
     */
    fun setListener(listener: AMSConsentListener) {
        this.listener = listener
    }

    /**
     * Fills the form. The texts are shown at once and then in the app language; an empty
     * [declineText] hides the decline button (the form can then only be accepted).
     */
    fun createConsentView(title: String, message: String, acceptText: String, declineText: String) {
        // Theme colours are read on every call rather than once in initView, so calling this again
        // repaints the card with the current theme.
        card.background = AMSViewHelper.roundedBackground(context, AMSThemeColorUtils.getDefaultBackgroundColor().toArgb(), 12f)
        val primary = AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()
        titleText.setTextColor(primary)
        messageText.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
        AMSViewHelper.applyHeadingFont(titleText)
        AMSViewHelper.applyParagraphFont(messageText, acceptButton, declineButton)
        AMSViewHelper.setTranslatedText(titleText, title)
        // GONE rather than INVISIBLE, so an empty title also gives up its 12 dp bottom margin and
        // the message moves up to the top of the card.
        titleText.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        AMSViewHelper.setTranslatedText(messageText, message)

        acceptButton.background = AMSViewHelper.backgroundOf(context, AMSColorUtils.getButtonBackgroundColor(), Color.BLACK)
        acceptButton.setTextColor(AMSViewHelper.colorOf(AMSColorUtils.getButtonCustomTextColor(), Color.WHITE))
        // Only the accept button falls back to a string resource. With acceptText "" the button
        // shows R.string.ams_consent_accept, while declineText "" hides the decline button
        // instead.
        AMSViewHelper.setTranslatedText(acceptButton, acceptText.ifEmpty { context.getString(R.string.ams_consent_accept) })

        // The decline button gets a transparent rounded background that is also given the primary
        // colour, and its text uses the same primary colour as the title. The accept button
        // instead uses the configured button colours, with Color.BLACK and Color.WHITE passed as
        // defaults.
        declineButton.background = AMSViewHelper.roundedBackground(context, Color.TRANSPARENT, 8f, primary)
        declineButton.setTextColor(primary)
        declineButton.visibility = if (declineText.isEmpty()) View.GONE else View.VISIBLE
        AMSViewHelper.setTranslatedText(declineButton, declineText)
    }
}
