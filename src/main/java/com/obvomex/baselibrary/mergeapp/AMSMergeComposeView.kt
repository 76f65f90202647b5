/*
 * Builds a vertical LinearLayout in code with a heading, a RecyclerView that takes the remaining
 * height, and a continue button. createMergeAppView styles these from the theme and colour
 * utilities. It then installs a new AMSMergeAppsAdapter whose change callback reruns updateButton,
 * so the button's enabled state follows the checked store. The continue click reads the current
 * adapter and listener only when pressed, so setListener may come before or after
 * createMergeAppView.
 */
package com.obvomex.baselibrary.mergeapp

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.model.AMSMergeAppModel
import com.obvomex.baselibrary.viewhelper.AMSViewHelper

/**
 * The multisite store chooser: a heading, the stores with one check box each and a continue
 * button that is enabled once a store is checked. Continue reports the checked store to the
 * [AMSMergeAppListener].
 */
class AMSMergeComposeView : LinearLayout {

    /**
     * Property initialisers run after the superclass constructor and before initView, so the
     * context is available and all three views exist when initView adds them.
     */
    private val titleText = TextView(context)
    val recyclerView = RecyclerView(context)
    val continueButton = Button(context)
    private var listener: AMSMergeAppListener? = null
    /**
     * Null until createMergeAppView; each call replaces it with a new adapter over the given list.
     */
    var adapter: AMSMergeAppsAdapter? = null
        private set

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
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        titleText.gravity = Gravity.CENTER
        // The bottom margin uses the same 16dp as the padding and separates the heading from the
        // list.
        addView(titleText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = pad
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A height of 0 with weight 1 gives the list whatever height the heading and button leave.
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // Keeps the button label in the case it was given.
        continueButton.isAllCaps = false
        addView(continueButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = pad
        })
        continueButton.setOnClickListener {
            // Nothing happens without an adapter, a checked store or a listener; otherwise the
            // first checked store is reported.
            adapter?.getSelectedApp()?.let { listener?.onMergeAppSelected(it) }
        }
    }

    fun setListener(listener: AMSMergeAppListener) {
        this.listener = listener
    }

    /**
     * Shows [apps] under [title]; a store already marked selected starts checked. [buttonText]
     * labels the continue button.
     */
    fun createMergeAppView(apps: ArrayList<AMSMergeAppModel>, title: String, buttonText: String) {
        // Colours are applied here rather than in initView, so they reflect the theme when the
        // view is built.
        setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        titleText.setTextColor(AMSThemeColorUtils.getMergeTextColor().toArgb())
        AMSViewHelper.applyHeadingFont(titleText)
        AMSViewHelper.setTranslatedText(titleText, title)
        // An empty title hides the heading, and its bottom margin goes with it.
        titleText.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        continueButton.background = AMSViewHelper.backgroundOf(context, AMSColorUtils.getButtonBackgroundColor(), Color.BLACK)
        continueButton.setTextColor(AMSViewHelper.colorOf(AMSColorUtils.getButtonCustomTextColor(), Color.WHITE))
        AMSViewHelper.applyParagraphFont(continueButton)
        AMSViewHelper.setTranslatedText(continueButton, buttonText)
        // The lambda becomes the adapter's onSelectionChanged, so each check or uncheck
        // re-evaluates the button.
        val newAdapter = AMSMergeAppsAdapter(apps) { updateButton() }
        adapter = newAdapter
        // Replacing the RecyclerView's adapter drops the previous list.
        recyclerView.adapter = newAdapter
        // Sets the starting state: if a store in apps is already selected, continue is enabled at
        // once; otherwise it starts disabled.
        updateButton()
    }

    private fun updateButton() {
        // Enabled exactly when some store is checked; an empty list leaves it disabled.
        val enabled = adapter?.getSelectedApp() != null
        continueButton.isEnabled = enabled
        // A disabled button is drawn at half opacity, for example 0.5f when no store is checked.
        continueButton.alpha = if (enabled) 1f else 0.5f
    }
}
