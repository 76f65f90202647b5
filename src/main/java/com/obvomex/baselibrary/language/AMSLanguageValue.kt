package com.obvomex.baselibrary.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Settings of the language screen; complete it before [AMSLanguageView.createLanguageView]. */
class AMSLanguageValue {
    /**
     * When this is null, a tap still marks the language as pending, but nothing ever confirms or
     * dismisses that mark.
     */
    var languageListener: AMSLanguageListener? = null
    var titleBarLeftButton: AMSTitleBar.LeftButtonType = AMSTitleBar.LeftButtonType.BACK
    var titleHeading: String = ""
    /** Name of the language in use (as [AMSLanguageItem.name]); null or empty marks none. */
    var selectedLanguage: String? = null
    /** The languages offered, in the order shown. */
    var languageList: List<AMSLanguageItem> = AMSLanguageItem.supportedLanguages
}
