/*
 * Shows a title bar and a Compose list of languages inside a RelativeLayout inflated from its view
 * binding. createLanguageView copies the settings into two Compose states, selected and pending,
 * and forwards the title bar's left button to the listener. Each tap goes through selectLanguage,
 * which marks the tapped language as pending and hands the listener two callbacks. Confirming
 * moves the mark into selected, while dismissing clears pending only if it still names that
 * language. The list recomposes whenever either state changes.
 */
package com.obvomex.baselibrary.language

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.databinding.AmsLanguageViewBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The language screen: a title bar over the list of languages, the current one marked. Tapping
 * another language reports it to [AMSLanguageValue.languageListener], which confirms the change.
 */
class AMSLanguageView : RelativeLayout {

    /**
     * Set in initView, which both constructors call, so it is ready before createLanguageView
     * runs.
     */
    private lateinit var binding: AmsLanguageViewBinding
    /**
     * Until createLanguageView replaces it, this default has no listener, so taps and button
     * presses report to nobody.
     */
    private var value: AMSLanguageValue = AMSLanguageValue()

    /** Name of the language in use. */
    private val selected: MutableState<String?> = mutableStateOf(null)

    /** Name of the tapped language while its change waits for the host's confirmation. */
    private val pending: MutableState<String?> = mutableStateOf(null)

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = AmsLanguageViewBinding.inflate(LayoutInflater.from(context), this, true)
        // The version label of the inflated layout stays hidden on this screen.
        binding.tvVersionName.visibility = View.GONE
    }

    /** Builds the screen once from [value]; set every field before calling it. */
    fun createLanguageView(value: AMSLanguageValue) {
        this.value = value
        // An empty name is stored as null, the same as having no language marked.
        selected.value = value.selectedLanguage?.takeIf { it.isNotEmpty() }
        // Drops a pending mark left from an earlier build, so the first frame marks only the
        // language in use.
        pending.value = null
        binding.languageTitleBar.setLeftButton(value.titleBarLeftButton)
        binding.languageTitleBar.setTitleBarHeading(value.titleHeading)
        binding.languageTitleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                // Passes the button type on unchanged; with no listener the press does nothing.
                value.languageListener?.onLeftButtonClicked(leftButton)
            }
        })
        // LanguageList reads selected and pending, so later changes to either state recompose the
        // rows without another setContent call.
        binding.composeView.setContent {
            LanguageList(value.languageList)
        }
    }

    /**
     * Does what a tap on [item] does: nothing for the language in use, otherwise marks it as
     * pending and asks the listener to confirm.
     */
    fun selectLanguage(item: AMSLanguageItem) {
        // A tap on the language in use returns before anything changes, so neither state is
        // touched and the listener is not called.
        if (item.name == selected.value) return
        // Set before the listener runs, so the tapped row is marked while the host asks for
        // confirmation; tapping a third language replaces it.
        pending.value = item.name
        value.languageListener?.onLanguageSelected(
            item.name,
            item.systemCode,
            item.title,
            {
                // If another language was tapped since, pending names that one and this dismiss
                // leaves it marked. For example, tap French and then German: French's dismiss sees
                // German and keeps it. After a confirm, pending is already null, so a later
                // dismiss does nothing.
                if (pending.value == item.name) pending.value = null
            },
            {
                // Makes the item the language in use, so later taps on it stop at the first check.
                selected.value = item.name
                pending.value = null
            }
        )
    }

    @Composable
    private fun LanguageList(languages: List<AMSLanguageItem>) {
        // The font and both colours are read once per composition and shared by every row.
        val font = AMSFontUtils.getCurrentParagraphFont()
        val primary = AMSThemeColorUtils.getDefaultPrimaryColor()
        val secondary = AMSThemeColorUtils.getDefaultSecondaryColor()
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor())
        ) {
            // A pending language wins over the one in use: with selected "English" and pending
            // "French" only French is marked, and once pending clears English is marked again.
            items(languages) { item ->
                val marked = (pending.value ?: selected.value) == item.name
                // The whole row and its radio button both call selectLanguage, so either tap takes
                // the same path.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { selectLanguage(item) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = item.title,
                            color = primary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = font
                        )
                        // The second line appears only when the name differs from the title, so an
                        // item whose title equals its name shows a single line.
                        if (item.title != item.name) {
                            Text(text = item.name, color = secondary, fontSize = 13.sp, fontFamily = font)
                        }
                    }
                    RadioButton(
                        selected = marked,
                        onClick = { selectLanguage(item) },
                        colors = RadioButtonDefaults.colors(selectedColor = primary, unselectedColor = secondary)
                    )
                }
                // A divider follows every row, the last one included.
                Divider(color = AMSThemeColorUtils.getDefaultSepColor())
            }
        }
    }
}
