package com.obvomex.baselibrary.payments

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Label of the payment method list's button. It may arrive (translated) after the list is shown;
 * a shown list follows it.
 */
class AMSPaymentsComposeValue {
    /**
     * Compose state, so a list reading text recomposes when setText changes it; "" until set.
     */
    private var label: String by mutableStateOf("")

    /** The button label. */
    val text: String
        get() = label

    fun setText(text: String) {
        label = text
    }
}
