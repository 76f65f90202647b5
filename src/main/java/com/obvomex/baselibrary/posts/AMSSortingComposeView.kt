/*
 * A bottom sheet whose Compose content is built from the AMSSortingValue given to setSortingList.
 * Each option row and its radio button both call choose. choose records that a choice was made,
 * reports the option with a descending flag derived from its label, and dismisses the sheet.
 * onDismiss then reports a close only when no choice was made, so the listener gets exactly one of
 * the two calls. sortingValue is a plain field, not Compose state, so setSortingList has to be
 * called before the content is composed for the options to appear.
 */
package com.obvomex.baselibrary.posts

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvomex.baselibrary.custompost.rememberStaticText
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Bottom sheet listing the sort options of a product list; the current one is checked. Choosing
 * one reports it to the [AMSSortingListener] and closes the sheet.
 */
class AMSSortingComposeView : BottomSheetDialogFragment() {

    private var sortingValue: AMSSortingValue = AMSSortingValue()
    private var listener: AMSSortingListener? = null
    /**
     * Set by choose before dismiss, so onDismiss can tell a chosen option from a close by the ✕,
     * the back key or a tap outside.
     */
    private var chosen = false

    fun setSortingList(value: AMSSortingValue) {
        sortingValue = value
    }

    fun setListener(listener: AMSSortingListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree lifecycle, which for a fragment's
            // view is the fragment's view lifecycle rather than window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { Sheet() }
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After choose the listener has already had onItemClick, so only a sheet closed without a
        // choice reports onCloseClick.
        if (!chosen) listener?.onCloseClick()
    }

    @Composable
    private fun Sheet() {
        val title = rememberStaticText("Sort by")
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AMSThemeColorUtils.getBottomSheetDefaultBackColor())
                .verticalScroll(rememberScrollState())
                .padding(bottom = 16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title.value,
                    modifier = Modifier.weight(1f),
                    color = AMSThemeColorUtils.getBottomSheetTitleColor(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AMSFontUtils.getCurrentHeadingFont()
                )
                // The close glyph only dismisses; onDismiss then reports the close because chosen
                // is still false.
                Text(
                    text = "✕",
                    modifier = Modifier.clickable { dismiss() }.padding(6.dp),
                    color = AMSThemeColorUtils.getBottomSheetCancelTextColor(),
                    fontSize = 18.sp
                )
            }
            Divider(color = AMSThemeColorUtils.getBottomSheetButtonBorderColor())
            // Options appear in list order; which one is checked comes from each option's
            // sortCheck, not from a selection held here.
            sortingValue.sortingList.forEach { option -> Option(option) }
        }
    }

    @Composable
    private fun Option(option: AMSValueList) {
        val label = rememberStaticText(option.sortName)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { choose(option) }
                .padding(horizontal = 12.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // selected reflects only sortCheck; a tap does not move the check here, it closes the
            // sheet instead.
            RadioButton(
                selected = option.sortCheck,
                onClick = { choose(option) },
                modifier = Modifier.size(44.dp),
                colors = RadioButtonDefaults.colors(selectedColor = AMSThemeColorUtils.getDefaultPrimaryColor())
            )
            Text(
                text = label.value,
                color = AMSThemeColorUtils.getBottomSheetTextColor(),
                fontSize = 15.sp,
                fontFamily = AMSFontUtils.getCurrentParagraphFont()
            )
        }
    }

    private fun choose(option: AMSValueList) {
        chosen = true
        // Example: "Price: low to high" and "Default sorting" count as ascending, while "Price:
        // high to low" or "Latest" give decSorting true. The match uses the sortName text itself,
        // so any label without these phrases is treated as descending.
        val name = option.sortName.lowercase()
        val ascending = name.contains("low to high") || name.startsWith("default")
        // Passes option.index, not the row's position in the list.
        listener?.onItemClick(option.index, option.sortName, !ascending)
        // dismiss leads to onDismiss, where chosen is already true, so no close is reported.
        dismiss()
    }
}
