/*
 * Builds the whole login screen in code and switches its email form between four steps. initView
 * creates and wires every child once. openLoginScreen stores an AMSLoginValue, restyles each
 * section from it and picks the first step, so it has to be called before the screen shows real
 * content. The private step field drives updateStep, which shows or hides the password, code,
 * resend, forgot and switch views. onContinueClicked checks the email, then either moves the code
 * steps on or reports a login or registration. Every action goes to the listener, and hints and
 * the terms line show their given text until a translation callback replaces it.
 */
package com.obvomex.baselibrary.login

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import coil.load
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/**
 * The login screen of the library: background image, logo, welcome text, the email form (email
 * and password, or email then OTP), social login and the terms line. Every user action goes to
 * the [AMSLoginListener] set with [setListener]; the view itself never calls the server.
 */
class AMSLoginView : FrameLayout {

    /**
     * LOGIN and REGISTER use the email and the password. OTP_EMAIL uses only the email. OTP_CODE
     * adds the code field and locks the email. REGISTER is reached only through the switch text,
     * and OTP_CODE only after a valid email in OTP_EMAIL.
     */
    private enum class Step { LOGIN, REGISTER, OTP_EMAIL, OTP_CODE }

    /**
     * Null until setListener is called. Until then every click still validates but reports
     * nothing.
     */
    private var listener: AMSLoginListener? = null
    /**
     * Holds defaults until openLoginScreen replaces it. The apply methods and updateStep read all
     * colours and texts from it.
     */
    private var value: AMSLoginValue = AMSLoginValue()
    /**
     * The current form step. It is set by openLoginScreen, by the switch text and by
     * onContinueClicked.
     */
    private var step = Step.LOGIN

    /**
     * The image is added first and the overlay second, so the overlay lies over the image and
     * tints it with the opacity colour. Both fill the frame.
     */
    private val backgroundImage = ImageView(context)
    private val opacityView = View(context)
    private val content = LinearLayout(context)
    /**
     * Added to the frame after the scroll view, so it floats over the content in the top end
     * corner.
     */
    private val cancelButton = ImageView(context)
    private val logoImage = ImageView(context)
    private val welcomeText = TextView(context)
    private val emailGroup = LinearLayout(context)
    /**
     * These views are public, so code outside the view can fill them and call performClick.
     */
    val emailInput = EditText(context)
    val passwordInput = EditText(context)
    val otpInput = EditText(context)
    val continueButton = Button(context)
    private val forgotPasswordText = TextView(context)
    private val resendOtpText = TextView(context)
    private val switchModeText = TextView(context)
    private val orGroup = LinearLayout(context)
    private val socialGroup = LinearLayout(context)
    /**
     * Created once. applySocialGroup detaches it with removeAllViews and adds it back, so it never
     * has two parents.
     */
    val googleButton = Button(context)
    private val tncText = TextView(context)

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * The three-argument constructor for a default style attribute. It builds the same children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun setListener(listener: AMSLoginListener) {
        this.listener = listener
    }

    /** Builds the screen from [value]; calling it again rebuilds it from the new value. */
    fun openLoginScreen(value: AMSLoginValue) {
        this.value = value
        // Any earlier step is dropped. Reopening returns an OTP screen to the email step, or a
        // register form to login.
        step = if (value.isOTPEnabled) Step.OTP_EMAIL else Step.LOGIN
        applyBackground()
        applyHeader()
        applyEmailGroup()
        applySocialGroup()
        applyTnc()
        // Places the form inside the scroll view: TOP, BOTTOM, or centred vertically for any other
        // value. This replaces the CENTER gravity set in initView.
        content.gravity = Gravity.CENTER_HORIZONTAL or when (value.layoutPosition) {
            AMSViewUtils.LoginLayoutPosition.TOP -> Gravity.TOP
            AMSViewUtils.LoginLayoutPosition.BOTTOM -> Gravity.BOTTOM
            else -> Gravity.CENTER_VERTICAL
        }
        cancelButton.visibility = if (value.isShowCancelButton) View.VISIBLE else View.GONE
        // Runs last so that visibility matches both the new step and the new value. For example,
        // the forgot text needs value.forgotPasswordString.
        updateStep()
    }

    private fun initView() {
        val ctx = context
        val pad = AMSViewHelper.dp(ctx, 24)

        backgroundImage.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(backgroundImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(opacityView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val scroll = ScrollView(ctx)
        // Fill viewport stretches the content to the screen height when the content is shorter,
        // which lets its gravity push the form to the top, centre or bottom.
        scroll.isFillViewport = true
        content.orientation = LinearLayout.VERTICAL
        // The top padding is 48 dp, twice the 24 dp used on the other sides.
        content.setPadding(pad, pad * 2, pad, pad)
        content.gravity = Gravity.CENTER
        scroll.addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        cancelButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        cancelButton.contentDescription = "close"
        val cancelSize = AMSViewHelper.dp(ctx, 40)
        addView(cancelButton, LayoutParams(cancelSize, cancelSize, Gravity.TOP or Gravity.END).apply {
            setMargins(0, AMSViewHelper.dp(ctx, 16), AMSViewHelper.dp(ctx, 16), 0)
        })
        cancelButton.setOnClickListener {
            // The keyboard is hidden before the listener is told to close the screen.
            AMSViewHelper.hideKeyboard(this)
            listener?.closeLoginScreen()
        }

        logoImage.adjustViewBounds = true
        // The logo has a fixed height of 80 dp and a wrapped width. adjustViewBounds lets the
        // width follow the image's aspect ratio.
        content.addView(logoImage, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AMSViewHelper.dp(ctx, 80)).apply {
            bottomMargin = AMSViewHelper.dp(ctx, 16)
        })
        welcomeText.gravity = Gravity.CENTER
        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        content.addView(welcomeText, matchWidth(bottom = 24))

        emailGroup.orientation = LinearLayout.VERTICAL
        emailInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        emailInput.isSingleLine = true
        // Single line first: setting it after the password type would replace the masking.
        passwordInput.isSingleLine = true
        passwordInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The number class opens a digit keyboard for the code.
        otpInput.inputType = InputType.TYPE_CLASS_NUMBER
        otpInput.isSingleLine = true
        // All three fields always stay in the group. updateStep hides the ones the current step
        // does not use.
        listOf(emailInput, passwordInput, otpInput).forEach {
            emailGroup.addView(it, matchWidth(bottom = 12))
        }
        continueButton.isAllCaps = false
        emailGroup.addView(continueButton, matchWidth(top = 8, bottom = 12))
        forgotPasswordText.gravity = Gravity.END
        emailGroup.addView(forgotPasswordText, matchWidth(bottom = 8))
        resendOtpText.gravity = Gravity.END
        emailGroup.addView(resendOtpText, matchWidth(bottom = 8))
        switchModeText.gravity = Gravity.CENTER
        emailGroup.addView(switchModeText, matchWidth(top = 4, bottom = 8))
        content.addView(emailGroup, matchWidth())

        orGroup.orientation = LinearLayout.HORIZONTAL
        orGroup.gravity = Gravity.CENTER_VERTICAL
        // Left empty here. applyEmailGroup fills it, because its line colour comes from the value.
        content.addView(orGroup, matchWidth(top = 8, bottom = 8))

        socialGroup.gravity = Gravity.CENTER
        googleButton.isAllCaps = false
        // The Google button is not added here. applySocialGroup adds it only when Google login is
        // shown.
        content.addView(socialGroup, matchWidth(bottom = 16))

        tncText.gravity = Gravity.CENTER
        tncText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        content.addView(tncText, matchWidth(top = 8))

        continueButton.setOnClickListener { onContinueClicked() }
        forgotPasswordText.setOnClickListener {
            AMSViewHelper.hideKeyboard(this)
            // Passes the trimmed email as typed, possibly empty. No format check happens on this
            // path.
            listener?.openForgotPasswordScreen(emailInput.text.toString().trim())
        }
        resendOtpText.setOnClickListener {
            // Resend also sends the trimmed email without any check. The email field is locked
            // while this text is visible.
            listener?.resendOTP(emailInput.text.toString().trim())
        }
        switchModeText.setOnClickListener {
            // Toggles between LOGIN and REGISTER. The text is hidden in both code steps, so a
            // click always comes from one of these two.
            step = if (step == Step.REGISTER) Step.LOGIN else Step.REGISTER
            // Clears a password error left over from the other mode, since the hint and the action
            // change with the step.
            passwordInput.error = null
            updateStep()
        }
        googleButton.setOnClickListener { listener?.performGoogleLogin() }
        tncText.setOnClickListener { listener?.openTnc() }
    }

    /**
     * Takes margins in dp and converts them. For example, matchWidth(top = 8, bottom = 12) gives
     * full width, wrapped height, 8 dp above and 12 dp below.
     */
    private fun matchWidth(top: Int = 0, bottom: Int = 0): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = AMSViewHelper.dp(context, top)
            bottomMargin = AMSViewHelper.dp(context, bottom)
        }

    private fun applyBackground() {
        // A ready bitmap takes precedence over the image address. With neither, the old image is
        // cleared so that a rebuild does not keep it.
        val bitmap = value.backgroundBitmap
        if (bitmap != null) {
            backgroundImage.setImageBitmap(bitmap)
        } else if (!value.backgroundImage.isNullOrEmpty()) {
            backgroundImage.load(value.backgroundImage)
        } else {
            backgroundImage.setImageDrawable(null)
        }
        // The overlay falls back to transparent and the frame to white when the value gives no
        // colour.
        opacityView.setBackgroundColor(AMSViewHelper.colorOf(value.opacityColorObject, Color.TRANSPARENT))
        setBackgroundColor(AMSViewHelper.colorOf(value.primaryColorObject, Color.WHITE))
    }

    private fun applyHeader() {
        val logo = value.appLogoImage
        // A missing logo removes the view from the layout instead of leaving 80 dp of empty space.
        if (logo.isNullOrEmpty()) {
            logoImage.visibility = View.GONE
        } else {
            logoImage.visibility = View.VISIBLE
            logoImage.load(logo)
        }
        val textColor = AMSViewHelper.colorOf(value.textColorObject, Color.BLACK)
        welcomeText.setTextColor(textColor)
        // textFontSize is a string. A value that does not parse as a number keeps the size set
        // before, 20 sp from initView or an earlier call.
        value.textFontSize?.toFloatOrNull()?.let { welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        AMSViewHelper.applyHeadingFont(welcomeText)
        val fontName = value.textFontStyle
        // Only with the old theme does the named font replace the heading font applied just above.
        if (value.isOldTheme && !fontName.isNullOrEmpty()) {
            welcomeText.typeface = Typeface.create(fontName, Typeface.NORMAL)
        }
        welcomeText.visibility = if (value.welcomeText.isNullOrEmpty()) View.GONE else View.VISIBLE
        AMSViewHelper.setTranslatedText(welcomeText, value.welcomeText)
    }

    private fun applyEmailGroup() {
        emailGroup.visibility = if (value.isShowEmailGroup) View.VISIBLE else View.GONE
        val inputTextColor = AMSViewHelper.colorOf(value.primaryTextColorObject, Color.BLACK)
        // The link colour falls back first to the general text colour, and only then to dark grey.
        val linkColor = AMSViewHelper.colorOf(value.secondaryTextColorObject, AMSViewHelper.colorOf(value.textColorObject, Color.DKGRAY))
        listOf(emailInput, passwordInput, otpInput).forEach {
            it.setTextColor(inputTextColor)
            // Hints use the input text colour at alpha 140 of 255, about 55 percent. For example,
            // black text gives hints of argb(140, 0, 0, 0).
            it.setHintTextColor(Color.argb(140, Color.red(inputTextColor), Color.green(inputTextColor), Color.blue(inputTextColor)))
            it.background = AMSViewHelper.roundedBackground(context, AMSViewHelper.colorOf(value.secondaryColorObject, Color.WHITE), 8f, Color.LTGRAY)
            // The padding is set after the background, because assigning a drawable background can
            // reset a view's padding.
            val p = AMSViewHelper.dp(context, 12)
            it.setPadding(p, p, p, p)
        }
        setHint(emailInput, value.emailHint)
        setHint(otpInput, context.getString(R.string.ams_login_otp_hint))
        continueButton.background = AMSViewHelper.backgroundOf(context, value.buttonColorObject, Color.BLACK)
        continueButton.setTextColor(AMSViewHelper.colorOf(value.buttonTextColorObject, Color.WHITE))
        AMSViewHelper.setTranslatedText(continueButton, value.continueButtonText)
        listOf(forgotPasswordText, resendOtpText, switchModeText).forEach { it.setTextColor(linkColor) }
        AMSViewHelper.setTranslatedText(forgotPasswordText, value.forgotPasswordString)
        AMSViewHelper.setTranslatedText(resendOtpText, context.getString(R.string.ams_login_resend_otp))
        AMSViewHelper.applyParagraphFont(emailInput, passwordInput, otpInput, continueButton, forgotPasswordText, resendOtpText, switchModeText)

        // Cleared first so that repeated openLoginScreen calls do not stack extra dividers and
        // labels.
        orGroup.removeAllViews()
        orGroup.visibility = if (value.isShowOrGroup) View.VISIBLE else View.GONE
        val lineColor = AMSViewHelper.colorOf(value.textColorObject, Color.GRAY)
        val orText = AMSViewHelper.textView(context, 14f, lineColor)
        orText.setPadding(AMSViewHelper.dp(context, 12), 0, AMSViewHelper.dp(context, 12), 0)
        AMSViewHelper.setTranslatedText(orText, context.getString(R.string.ams_login_or))
        // Two lines of width 0 and weight 1 split the space beside the "or" label equally. Each is
        // 1 dp tall.
        orGroup.addView(line(lineColor), LinearLayout.LayoutParams(0, AMSViewHelper.dp(context, 1), 1f))
        orGroup.addView(orText)
        orGroup.addView(line(lineColor), LinearLayout.LayoutParams(0, AMSViewHelper.dp(context, 1), 1f))
    }

    private fun line(color: Int) = View(context).apply { setBackgroundColor(color) }

    private fun setHint(input: EditText, hint: String?) {
        // A null hint shows nothing. Only a non-empty hint is sent for translation, and its
        // callback replaces the shown hint.
        input.hint = hint ?: ""
        if (!hint.isNullOrEmpty()) AMSViewHelper.translate(hint) { input.hint = it }
    }

    /**
     * Social login: the Google button, shaped after the icon shape setting. Facebook login has no
     * listener callback, so only Google is offered.
     */
    private fun applySocialGroup() {
        socialGroup.removeAllViews()
        // Stacked puts the social buttons in a column; otherwise they sit in a row.
        socialGroup.orientation = if (value.isStackStatus) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        // Both flags must be on, so either one alone hides the whole group.
        val showGoogle = value.isShowSocialIcon && value.isGoogleLoginEnabled
        socialGroup.visibility = if (showGoogle) View.VISIBLE else View.GONE
        if (!showGoogle) return
        val fill = AMSViewHelper.colorOf(value.secondaryColorObject, Color.WHITE)
        val shape = GradientDrawable().apply {
            setColor(fill)
            setStroke(AMSViewHelper.dp(context, 1), Color.LTGRAY)
            when (value.socialIconShape) {
                // CIRCLE and OVAL both give 24 dp corners, RECTANGLE gives 6 dp, and any other
                // value gives square corners.
                AMSViewUtils.SocialLoginIconType.CIRCLE, AMSViewUtils.SocialLoginIconType.OVAL ->
                    cornerRadius = AMSViewHelper.dp(context, 24).toFloat()
                AMSViewUtils.SocialLoginIconType.RECTANGLE -> cornerRadius = AMSViewHelper.dp(context, 6).toFloat()
                else -> cornerRadius = 0f
            }
        }
        googleButton.background = shape
        googleButton.setTextColor(AMSViewHelper.colorOf(value.secondaryTextColorObject, Color.BLACK))
        AMSViewHelper.setTranslatedText(googleButton, context.getString(R.string.ams_login_google))
        AMSViewHelper.applyParagraphFont(googleButton)
        socialGroup.addView(googleButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /** "By continuing you agree to the Terms and Conditions": the whole line opens the terms. */
    private fun applyTnc() {
        tncText.visibility = if (value.isTncEnabled) View.VISIBLE else View.GONE
        tncText.setTextColor(AMSViewHelper.colorOf(value.textColorObject, Color.DKGRAY))
        AMSViewHelper.applyParagraphFont(tncText)
        val full = value.tncFullText ?: ""
        val terms = value.termsAndConditionsText ?: ""
        // The untranslated text is shown first. Then the full text is translated, and when the
        // terms text is not empty, the terms are translated inside that callback, so showTnc
        // receives both translations together.
        showTnc(full, terms)
        if (full.isNotEmpty()) {
            AMSViewHelper.translate(full) { translatedFull ->
                if (terms.isEmpty()) showTnc(translatedFull, terms)
                else AMSViewHelper.translate(terms) { showTnc(translatedFull, it) }
            }
        }
    }

    private fun showTnc(full: String, terms: String) {
        // The terms phrase is appended only when the full text lacks it. For example, "agree to
        // the Terms" with terms "Terms" stays as it is, while "agree to the" becomes "agree to the
        // Terms".
        val text = if (terms.isEmpty() || full.contains(terms)) full else "$full $terms"
        val spannable = SpannableString(text)
        // indexOf finds the first match, so the earliest occurrence of the phrase is underlined.
        // Empty terms underline nothing.
        val start = if (terms.isEmpty()) -1 else text.indexOf(terms)
        if (start >= 0) spannable.setSpan(UnderlineSpan(), start, start + terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tncText.text = spannable
    }

    private fun updateStep() {
        val otp = step == Step.OTP_EMAIL || step == Step.OTP_CODE
        passwordInput.visibility = if (otp) View.GONE else View.VISIBLE
        otpInput.visibility = if (step == Step.OTP_CODE) View.VISIBLE else View.GONE
        resendOtpText.visibility = if (step == Step.OTP_CODE) View.VISIBLE else View.GONE
        // The forgot link shows only in LOGIN, and only when the value gives it a label.
        forgotPasswordText.visibility = if (step == Step.LOGIN && !value.forgotPasswordString.isNullOrEmpty()) View.VISIBLE else View.GONE
        switchModeText.visibility = if (otp) View.GONE else View.VISIBLE
        // The email is locked in OTP_CODE, so the code is checked against the same address
        // onContinueClicked reads again for verifyOTP.
        emailInput.isEnabled = step != Step.OTP_CODE
        // REGISTER shows the new-password hint. LOGIN keeps the normal one.
        setHint(passwordInput, if (step == Step.REGISTER) value.newPasswordHint else value.passwordHint)
        AMSViewHelper.setTranslatedText(
            switchModeText,
            context.getString(if (step == Step.REGISTER) R.string.ams_login_have_account else R.string.ams_login_no_account)
        )
    }

    /**
     * Checks the form and reports it: the email must be a valid address, the password (login and
     * register) or the code (OTP) must not be empty. Errors are shown on the field.
     */
    private fun onContinueClicked() {
        val email = emailInput.text.toString().trim()
        // Empty and malformed emails get different messages from the value. Android's
        // EMAIL_ADDRESS pattern does the format check.
        if (email.isEmpty()) {
            emailInput.error = value.emptyEmailErrorString
            return
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.error = value.invalidEmailErrorString
            return
        }
        emailInput.error = null
        // Reached only with a valid email, so the keyboard stays open while the email error is
        // shown.
        AMSViewHelper.hideKeyboard(this)
        when (step) {
            Step.OTP_EMAIL -> {
                listener?.onEmailEntered(email)
                // The step moves on right after the listener call, whatever the listener does. The
                // next press of continue then requires a code.
                step = Step.OTP_CODE
                updateStep()
            }
            Step.OTP_CODE -> {
                // The code is trimmed, so " 123456 " is sent as "123456".
                val otp = otpInput.text.toString().trim()
                if (otp.isEmpty()) {
                    otpInput.error = context.getString(R.string.ams_login_empty_otp)
                    return
                }
                otpInput.error = null
                listener?.verifyOTP(email, otp)
            }
            Step.LOGIN, Step.REGISTER -> {
                // Unlike the email and the code, the password is not trimmed, so leading or
                // trailing spaces are sent as typed.
                val password = passwordInput.text.toString()
                if (password.isEmpty()) {
                    passwordInput.error = value.emptyPasswordErrorString
                    return
                }
                passwordInput.error = null
                // The same fields serve both actions. Only the step decides whether the listener
                // logs in or registers.
                if (step == Step.LOGIN) listener?.loginExistingUser(email, password)
                else listener?.registerNewUser(email, password)
            }
        }
    }
}
