/*
 * Shows a Compose-drawn message sheet whose content and buttons come from a BottomSheetModel set
 * before the sheet is shown. Clicks are forwarded to whichever of the two listener kinds is set,
 * or to both. The config is read when the dialog is created and again while the content is
 * composed. It is not observable state, so replacing it after the sheet is showing does not redraw
 * it. Cancelling by back press or outside touch, and the close cross, all end in
 * onBottomSheetCancelled.
 */
package com.obvomex.baselibrary.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fenteto.android.interfaces.BottomSheetDualButtonListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The library's message sheet. With the argument "bottom_sheet" = "custom_popup" it shows the
 * [BottomSheetModel] set through [setConfig]: a title, a description, a close cross, and either
 * the two configured buttons (to a [BottomSheetDualButtonListener]) or a single OK button (to a
 * [ShowBottomSheetCallback]). Listeners may be set after show(): they are read on each click.
 */
class BottomSheetCommonFragment : BottomSheetDialogFragment() {

    /** Events of a sheet that reports through one callback. */
    interface ShowBottomSheetCallback {
        /**
         * Called by onCancel on a back press or an outside touch, and directly by the close cross.
         */
        fun onBottomSheetCancelled()
        fun onBottomSheetSubmitted(rating: String, feedback: String, feedbackType: String, userExperience: String)
        /**
         * Receives the label of the clicked button as configured, or "OK" for the default button.
         */
        fun onBottomSheetBtnClick(buttonName: String)
    }

    /**
     * Holds an empty model until setConfig is called. Call setConfig before show(), because the
     * outside-touch setting is taken when the dialog is created.
     */
    private var config = BottomSheetModel()
    private var dualButtonListener: BottomSheetDualButtonListener? = null
    /**
     * The two listeners are independent, and a click reaches every one that is set.
     */
    private var callback: ShowBottomSheetCallback? = null

    fun setConfig(model: BottomSheetModel) {
        config = model
    }

    fun setListener(listener: BottomSheetDualButtonListener) {
        dualButtonListener = listener
    }

    fun setListener(listener: ShowBottomSheetCallback) {
        callback = listener
    }

    /**
     * Whether a touch outside the sheet cancels it comes from the config.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(config.cancellableOnTouchOutside)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument counts as "custom_popup"; any other value leaves the sheet empty.
        val type = arguments?.getString("bottom_sheet") ?: "custom_popup"
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view tree's lifecycle, so it does not outlive
            // the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                if (type == "custom_popup") CustomPopup()
            }
        }
    }

    /**
     * The dialog calls onCancel only on a cancel (back press or outside touch), not on dismiss().
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onBottomSheetCancelled()
    }

    @Composable
    private fun CustomPopup() {
        val titleColor = AMSThemeColorUtils.getBottomSheetTitleColor()
        val textColor = AMSThemeColorUtils.getBottomSheetTextColor()
        // A missing current font falls back to the profile screen font; the same rule applies to
        // the paragraph font below.
        val headingFont = AMSFontUtils.getCurrentHeadingFont() ?: AMSFontUtils.getProfileScreenFont()
        val paragraphFont = AMSFontUtils.getCurrentParagraphFont() ?: AMSFontUtils.getProfileScreenFont()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(AMSThemeColorUtils.getBottomSheetDefaultBackColor())
                .padding(20.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null title is shown as an empty string.
                Text(
                    text = translated(config.dialogTitle ?: ""),
                    modifier = Modifier.weight(1f),
                    color = titleColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = headingFont
                )
                if (config.showCrossButton) {
                    Icon(
                        painter = painterResource(R.drawable.ams_ic_close),
                        contentDescription = "Close",
                        tint = titleColor,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable {
                                // dismiss() does not lead to onCancel, so the cancel event is sent
                                // here by hand.
                                dismiss()
                                callback?.onBottomSheetCancelled()
                            }
                    )
                }
            }
            val description = config.dialogDescription
            // The description and its spacing are shown only when the text is not null or empty.
            if (!description.isNullOrEmpty()) {
                Spacer(Modifier.height(10.dp))
                Text(
                    text = translated(description),
                    color = textColor,
                    fontSize = 15.sp,
                    fontFamily = paragraphFont
                )
            }
            Spacer(Modifier.height(20.dp))
            val positive = config.positiveButtonText
            val negative = config.negativeButtonText
            // Example: with both labels null or empty there is one full-width "OK" button, which
            // reports "OK" to the callback and a positive click to the dual listener. None of the
            // buttons dismisses the sheet; a listener has to close it.
            if (positive.isNullOrEmpty() && negative.isNullOrEmpty()) {
                SheetButton("OK", filled = true, modifier = Modifier.fillMaxWidth()) {
                    callback?.onBottomSheetBtnClick("OK")
                    dualButtonListener?.onPositiveButtonClick()
                }
            } else {
                // The negative button sits on the left and the positive on the right. When only
                // one label is given, its weight makes that button fill the row.
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                    if (!negative.isNullOrEmpty()) {
                        SheetButton(negative, filled = false, modifier = Modifier.weight(1f)) {
                            callback?.onBottomSheetBtnClick(negative)
                            dualButtonListener?.onNegativeButtonClick()
                        }
                    }
                    if (!positive.isNullOrEmpty()) {
                        SheetButton(positive, filled = true, modifier = Modifier.weight(1f)) {
                            callback?.onBottomSheetBtnClick(positive)
                            dualButtonListener?.onPositiveButtonClick()
                        }
                    }
                }
            }
        }
    }

    /** A button of the sheet: the theme's button colours when [filled], else an outline. */
    @Composable
    private fun SheetButton(label: String, filled: Boolean, modifier: Modifier, onClick: () -> Unit) {
        // The shape is used for clipping, the fill and the outline, so all three share the same
        // corners.
        val shape = AMSIconUtils.getButtonShape()
        val base = modifier
            .height(48.dp)
            .clip(shape)
        val styled = if (filled) {
            base.background(AMSComposeViewUtils.getComposeBackgroundColor(AMSColorUtils.getButtonBackgroundColor()), shape)
        } else {
            base.border(1.dp, AMSThemeColorUtils.getBottomSheetButtonBorderColor(), shape)
        }
        val color: Color = if (filled) {
            // The first entry of the custom text colour list is passed on, or null when there is
            // none.
            AMSThemeColorUtils.getButtonTextColor(AMSColorUtils.getButtonCustomTextColor()?.colorList?.firstOrNull())
        } else {
            AMSThemeColorUtils.getBottomSheetCancelTextColor()
        }
        Box(modifier = styled.clickable(onClick = onClick), contentAlignment = Alignment.Center) {
            Text(
                text = translated(label),
                color = color,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: AMSFontUtils.getProfileScreenFont()
            )
        }
    }

    /** An app text shown in the chosen language once its translation arrives. */
    @Composable
    private fun translated(text: String): String {
        // Keyed on text, so a new text starts again from the untranslated string.
        val state = remember(text) { mutableStateOf(text) }
        // The download starts once for each text, and its callback writes the translation into the
        // state, which redraws the Text.
        remember(text) { AMSLanguageUtils.downloadLanguageStaticModel(text) { state.value = it } }
        return state.value
    }
}
