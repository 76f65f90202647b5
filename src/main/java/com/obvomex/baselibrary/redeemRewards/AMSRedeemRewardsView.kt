/*
 * Builds the redeem-points box from plain Android views and keeps the money preview in step with
 * the points field. Nothing is shown until createRedeemRewards stores an AMSRedeemRewardsValue,
 * and updatePrice and onRedeemClicked both return early without one. Each edit of the field, as
 * well as setListener and createRedeemRewards, recomputes the preview through the listener's
 * getPointsToPrice. The redeem button checks the entry against the minimum and the balance before
 * passing it to onRedeemClick.
 */
package com.obvomex.baselibrary.redeemRewards

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/**
 * The redeem box of the rewards screen: the points balance, a field for the points to redeem with
 * their worth in money as they are typed, and the redeem button. The price comes from
 * [AMSRedeemRewardsListener.getPointsToPrice]; the redeem itself is the listener's job.
 */
class AMSRedeemRewardsView : LinearLayout {

    private val totalPointsText = TextView(context)
    private val appliedText = TextView(context)
    val pointsInput = EditText(context)
    private val priceText = TextView(context)
    val redeemButton = Button(context)
    private var listener: AMSRedeemRewardsListener? = null
    private var value: AMSRedeemRewardsValue? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        val pad = AMSViewHelper.dp(context, 16)
        setPadding(pad, pad, pad, pad)
        totalPointsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        addView(totalPointsText, wide(bottom = 8))
        appliedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        addView(appliedText, wide(bottom = 8))
        // A number input type gives a numeric keyboard for the points field.
        pointsInput.inputType = InputType.TYPE_CLASS_NUMBER
        pointsInput.isSingleLine = true
        addView(pointsInput, wide(bottom = 4))
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        addView(priceText, wide(bottom = 12))
        redeemButton.isAllCaps = false
        addView(redeemButton, wide())
        pointsInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // This runs after every edit, including the setText in createRedeemRewards, so the
            // preview follows each keystroke.
            override fun afterTextChanged(s: Editable?) {
                updatePrice()
            }
        })
        redeemButton.setOnClickListener { onRedeemClicked() }
    }

    /**
     * The bottom margin is given in dp, and the default of 0 adds no margin.
     */
    private fun wide(bottom: Int = 0) = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
        bottomMargin = AMSViewHelper.dp(context, bottom)
    }

    fun setListener(listener: AMSRedeemRewardsListener) {
        this.listener = listener
        // The price is recomputed at once, so a listener set after createRedeemRewards still fills
        // in the preview.
        updatePrice()
    }

    /** Fills the box from [value]; the field starts with the minimum points to redeem. */
    fun createRedeemRewards(value: AMSRedeemRewardsValue) {
        this.value = value
        val primary = AMSViewHelper.colorOf(value.primaryTextColorObject, Color.DKGRAY)
        val secondary = AMSViewHelper.colorOf(value.secondaryTextColorObject, Color.GRAY)
        totalPointsText.setTextColor(primary)
        appliedText.setTextColor(secondary)
        priceText.setTextColor(secondary)
        pointsInput.setTextColor(primary)
        AMSViewHelper.applyParagraphFont(totalPointsText, appliedText, pointsInput, priceText, redeemButton)

        val total = text(value.totalPoints)
        val label = context.getString(R.string.ams_rewards_total_points)
        totalPointsText.text = "$label: $total"
        // The untranslated label shows first. If translate calls back, the label is replaced and
        // the total stays the same.
        AMSViewHelper.translate(label) { totalPointsText.text = "$it: $total" }

        val applied = text(value.pointsApplied)
        // A null or empty pointsApplied hides the line entirely.
        appliedText.visibility = if (applied.isEmpty()) View.GONE else View.VISIBLE
        AMSViewHelper.setTranslatedText(appliedText, applied)

        val minimum = text(value.minimumPoints)
        pointsInput.hint = minimum
        // The minimum is written into the field only when it is empty, so calling this again keeps
        // what the user typed. The hint shows the minimum once the field is cleared.
        if (pointsInput.text.isNullOrEmpty()) pointsInput.setText(minimum)

        redeemButton.background = AMSViewHelper.backgroundOf(context, value.buttonColorObject, Color.BLACK)
        redeemButton.setTextColor(AMSViewHelper.colorOf(value.buttonTextColorObject, Color.WHITE))
        AMSViewHelper.setTranslatedText(redeemButton, context.getString(R.string.ams_rewards_redeem))
        updatePrice()
    }

    /**
     * Null becomes an empty string; anything else becomes its toString.
     */
    private fun text(any: Any?): String = any?.toString() ?: ""

    private fun updatePrice() {
        val current = value ?: return
        val points = pointsInput.text.toString().trim()
        // An empty field or a missing listener gives no price. For example, "500" with a listener
        // returning "5.00" and the symbol "$" shows "= $5.00".
        val price = if (points.isEmpty()) "" else listener?.getPointsToPrice(points) ?: ""
        priceText.text = if (price.isEmpty()) "" else "= ${text(current.currencySymbol)}$price"
        // The line is hidden whenever the price is empty, so an unknown price leaves no blank
        // line.
        priceText.visibility = if (price.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Below the minimum the field shows the minimum-points message, above the balance the
     * maximum-points message; otherwise the points go to the listener.
     */
    private fun onRedeemClicked() {
        val current = value ?: return
        val points = pointsInput.text.toString().trim()
        // Values are compared as doubles. If the entry, the minimum or the balance does not parse,
        // the check that uses it is skipped.
        val entered = points.toDoubleOrNull()
        val minimum = text(current.minimumPoints).toDoubleOrNull()
        val total = text(current.totalPoints).toDoubleOrNull()
        // The old error is cleared first, so an entry that now passes does not keep showing a
        // stale message.
        pointsInput.error = null
        // With a minimum of "500", an entry of "300" shows minimumPointsText followed by 500. Trim
        // removes the leading space when that text is empty.
        if (entered != null && minimum != null && entered < minimum) {
            showError("${text(current.minimumPointsText)} ${text(current.minimumPoints)}".trim())
            return
        }
        // With a balance of "1200", an entry of "1500" shows maximumPointsError. An entry equal to
        // the minimum or to the balance passes both checks.
        if (entered != null && total != null && entered > total) {
            showError(text(current.maximumPointsError))
            return
        }
        AMSViewHelper.hideKeyboard(this)
        // The trimmed text is sent, not the parsed number, so "0500" reaches the listener exactly
        // as typed.
        listener?.onRedeemClick(points)
    }

    private fun showError(message: String) {
        pointsInput.error = message
        // The translation replaces the error only while an error is still set, so a late
        // translation cannot bring back an error that was cleared. An empty message is set as is
        // and skips translation.
        if (message.isNotEmpty()) AMSViewHelper.translate(message) { if (pointsInput.error != null) pointsInput.error = it }
    }
}
