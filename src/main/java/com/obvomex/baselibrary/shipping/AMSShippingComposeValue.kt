package com.obvomex.baselibrary.shipping

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel

/**
 * Look of the shipping method list's button: its colours and label. The label may arrive
 * (translated) after the list is shown; a shown list follows it.
 */
class AMSShippingComposeValue {
    var buttonColor: AMSColorModel? = null
    var textColor: AMSColorItem? = null

    private var label: String by mutableStateOf("")

    /** The button label. */
    val text: String
        get() = label

    /** Told each time the label changes; the shown list's button follows it. */
    var onTextChanged: (() -> Unit)? = null

    fun setText(text: String) {
        label = text
        onTextChanged?.invoke()
    }
}
