/*
 * Builds the appearance screen in code: a title bar on top, a scrolling body holding a radio group
 * of colour modes and a dark-mode switch, and a version line at the bottom. createAppearanceView
 * fills these parts and must run before the screen is used, since the constructors only lay out
 * empty views. The radio group and the switch mirror each other. The shared syncing flag makes
 * sure that a change made by one control to the other is not reported a second time.
 */
package com.obvomex.baselibrary.appearance

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/**
 * The appearance screen: a title bar, one choice per colour mode (light, system default, dark),
 * a dark-mode toggle and the version line. Choices are reported to the two listeners given to
 * [createAppearanceView]; applying the mode is the host's job.
 */
class AMSAppearanceView : LinearLayout {

    /** A colour mode was picked in the list; [position] indexes the mode list. */
    interface AppearanceActionListener {
        fun onModeChanged(position: Int)
    }

    /** The dark-mode toggle was switched: 1 on (dark), 0 off (light). */
    interface AppearanceSwitchListener {
        fun onSwitchChanged(status: Int)
    }

    private val titleBar: AMSTitleBar = AMSTitleBar(context, null)
    val modeGroup = RadioGroup(context)
    val darkModeSwitch = SwitchCompat(context)
    private val versionText = TextView(context)
    private var modes: List<AMSColorUtils.ColorMode> = emptyList()
    /**
     * Set while one control changes the other in code, so that the change is not reported again.
     * Example with modes [LIGHT, SYSTEM, DARK]: tapping DARK reports onModeChanged(2) and turns
     * the switch on silently. Turning the switch off reports onSwitchChanged(0) and checks LIGHT
     * without an onModeChanged call.
     */
    private var syncing = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val scroll = ScrollView(context)
        val body = LinearLayout(context)
        body.orientation = VERTICAL
        val pad = AMSViewHelper.dp(context, 16)
        body.setPadding(pad, pad, pad, pad)
        body.addView(modeGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        body.addView(darkModeSwitch, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = pad
        })
        scroll.addView(body)
        // A height of 0 with weight 1 lets the scroll area take whatever room the title bar and
        // version line leave.
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        versionText.gravity = Gravity.CENTER
        versionText.setPadding(pad, pad, pad, pad)
        addView(versionText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                // Every left-button type leads to a back press.
                AMSViewHelper.pressBack(this@AMSAppearanceView)
            }
        })
    }

    /**
     * Builds the screen: one choice per entry of [modes], labelled with the entry of [labels] at
     * the same index, the one equal to [value]'s selected appearance marked.
     */
    fun createAppearanceView(
        value: AMSAppearanceValue,
        modes: ArrayList<AMSColorUtils.ColorMode>,
        labels: ArrayList<String>,
        actionListener: AppearanceActionListener,
        switchListener: AppearanceSwitchListener
    ) {
        // The list is copied, so the indexes used by the listeners keep matching the buttons,
        // which are added in the same order, even if the caller later changes its list.
        this.modes = ArrayList(modes)
        titleBar.setLeftButton(value.titleBarLeftButton)
        titleBar.setTitleBarHeading(value.titleHeading)

        // The theme colours are read on each call, so building the screen again picks up the
        // current theme.
        val background = AMSThemeColorUtils.getDefaultBackgroundColor().toArgb()
        val primary = AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()
        val secondary = AMSThemeColorUtils.getDefaultSecondaryColor().toArgb()
        setBackgroundColor(background)

        // The old listener is removed before the rebuild, so marking the selected button below
        // reports nothing.
        modeGroup.setOnCheckedChangeListener(null)
        modeGroup.removeAllViews()
        modes.forEachIndexed { index, mode ->
            val button = RadioButton(context)
            // Each button needs a unique id, because RadioGroup tracks the checked child by id and
            // the listener maps that id back to a position.
            button.id = View.generateViewId()
            button.tag = mode
            button.setTextColor(primary)
            button.buttonTintList = ColorStateList.valueOf(primary)
            button.setPadding(0, AMSViewHelper.dp(context, 12), 0, AMSViewHelper.dp(context, 12))
            AMSViewHelper.applyParagraphFont(button)
            // Where labels is shorter than modes, the enum name is shown instead.
            AMSViewHelper.setTranslatedText(button, labels.getOrNull(index) ?: mode.name)
            modeGroup.addView(button, RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT))
            // If no mode equals the selected appearance, no button starts checked.
            if (mode == value.selectedAppearance) button.isChecked = true
        }
        modeGroup.setOnCheckedChangeListener { group, checkedId ->
            val position = (0 until group.childCount).firstOrNull { group.getChildAt(it).id == checkedId } ?: return@setOnCheckedChangeListener
            if (!syncing) actionListener.onModeChanged(position)
            syncSwitch(this.modes[position] == AMSColorUtils.ColorMode.DARK)
        }

        darkModeSwitch.setOnCheckedChangeListener(null)
        // The switch is offered only when DARK is one of the modes.
        darkModeSwitch.visibility = if (modes.contains(AMSColorUtils.ColorMode.DARK)) View.VISIBLE else View.GONE
        darkModeSwitch.setTextColor(primary)
        AMSViewHelper.applyParagraphFont(darkModeSwitch)
        AMSViewHelper.setTranslatedText(darkModeSwitch, context.getString(R.string.ams_appearance_dark_mode))
        // The start state is set before the listener is attached, so it is not reported.
        darkModeSwitch.isChecked = value.selectedAppearance == AMSColorUtils.ColorMode.DARK
        darkModeSwitch.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
            if (syncing) return@setOnCheckedChangeListener
            switchListener.onSwitchChanged(if (checked) 1 else 0)
            val target = if (checked) AMSColorUtils.ColorMode.DARK else AMSColorUtils.ColorMode.LIGHT
            val index = this.modes.indexOf(target)
            // If the target mode is not offered, for example LIGHT is missing, only the switch
            // change is reported.
            if (index >= 0) {
                syncing = true
                modeGroup.check(modeGroup.getChildAt(index).id)
                syncing = false
            }
        }

        versionText.setTextColor(secondary)
        AMSViewHelper.applyParagraphFont(versionText)
        versionText.text = value.version ?: ""
        versionText.visibility = if (value.version.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun syncSwitch(dark: Boolean) {
        if (darkModeSwitch.isChecked == dark) return
        // The flag is restored rather than cleared, so an outer suppression stays in force after
        // this call.
        val wasSyncing = syncing
        syncing = true
        darkModeSwitch.isChecked = dark
        syncing = wasSyncing
    }
}
