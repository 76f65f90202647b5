package com.obvomex.baselibrary.shipping

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/**
 * The shipping method choice of the checkout: one choice per method with its title and price,
 * the first one marked, and the select button. The chosen method is reported to the
 * [ShippingSelectListener]; its position indexes the list given to [createShippingList].
 */
class AMSShippingComposeView : LinearLayout {

    /** The select button was pressed with the method at [position] chosen. */
    interface ShippingSelectListener {
        fun onShippingSelected(position: Int, value: AMSShippingListComposeValue)
    }

    val methodGroup = RadioGroup(context)
    val selectButton = Button(context)
    private var methods: List<AMSShippingListComposeValue> = emptyList()
    private var buttonValue: AMSShippingComposeValue? = null
    private var listener: ShippingSelectListener? = null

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
        val scroll = ScrollView(context)
        scroll.addView(methodGroup)
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        selectButton.isAllCaps = false
        addView(selectButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = pad
        })
        selectButton.setOnClickListener {
            val position = selectedPosition()
            if (position >= 0) listener?.onShippingSelected(position, methods[position])
        }
    }

    fun setListener(listener: ShippingSelectListener) {
        this.listener = listener
    }

    /** Shows [list]; [value] gives the button's colours and its label (which may arrive later). */
    fun createShippingList(list: ArrayList<AMSShippingListComposeValue>, value: AMSShippingComposeValue) {
        methods = ArrayList(list)
        buttonValue = value
        val primary = AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()
        methodGroup.removeAllViews()
        list.forEachIndexed { index, method ->
            val button = RadioButton(context)
            button.id = View.generateViewId()
            button.setTextColor(primary)
            button.buttonTintList = ColorStateList.valueOf(primary)
            val pad = AMSViewHelper.dp(context, 10)
            button.setPadding(0, pad, 0, pad)
            AMSViewHelper.applyParagraphFont(button)
            val price = method.price
            val title = method.title ?: ""
            button.text = if (price.isNullOrEmpty()) title else "$title: ${method.currencySymbol}$price"
            methodGroup.addView(button, RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT))
            if (index == 0) button.isChecked = true
        }
        selectButton.background = AMSViewHelper.backgroundOf(context, value.buttonColor, Color.BLACK)
        selectButton.setTextColor(AMSViewHelper.colorOf(value.textColor, Color.WHITE))
        AMSViewHelper.applyParagraphFont(selectButton)
        updateButtonText()
        // The label is translated asynchronously and set on the value afterwards.
        value.onTextChanged = { updateButtonText() }
        selectButton.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateButtonText() {
        selectButton.text = buttonValue?.text ?: ""
    }

    /** Index of the marked method, or -1 when none is. */
    fun selectedPosition(): Int {
        val checked = methodGroup.checkedRadioButtonId
        return (0 until methodGroup.childCount).firstOrNull { methodGroup.getChildAt(it).id == checked } ?: -1
    }
}
