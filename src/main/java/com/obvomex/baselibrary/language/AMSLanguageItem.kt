/*
 * Holds one language as four plain strings, along with the fixed list of languages offered for
 * translation. Being a data class, two items are equal only when all four fields match. The list
 * is built once when the companion is first used and cannot be changed through its type.
 */
package com.obvomex.baselibrary.language

/**
 * One language the app can be translated into: its English [name] (the name the app stores as
 * the chosen language), its locale [code] ("fr_FR"), the short [systemCode] used for the
 * translation model and the app locale ("fr"), and its own [title] ("Français").
 */
data class AMSLanguageItem(
    val name: String,
    val code: String,
    val systemCode: String,
    val title: String
) {
    /**
     * The list holds 47 entries in alphabetical order of name. In every entry the code starts with
     * the systemCode followed by an underscore and a region, as in "pt_PT" and "pt". No two
     * entries share a systemCode, and each language has exactly one region, such as zh_CN for
     * Chinese. A new entry should keep the name order and this code pattern.
     */
    companion object {
        /** The languages the on-device translation supports, sorted by English name. */
        val supportedLanguages: List<AMSLanguageItem> = listOf(
            AMSLanguageItem("Afrikaans", "af_ZA", "af", "Afrikaans"),
            AMSLanguageItem("Arabic", "ar_SA", "ar", "العربية"),
            AMSLanguageItem("Bengali", "bn_BD", "bn", "বাংলা"),
            AMSLanguageItem("Bulgarian", "bg_BG", "bg", "Български"),
            AMSLanguageItem("Catalan", "ca_ES", "ca", "Català"),
            AMSLanguageItem("Chinese", "zh_CN", "zh", "中文"),
            AMSLanguageItem("Croatian", "hr_HR", "hr", "Hrvatski"),
            AMSLanguageItem("Czech", "cs_CZ", "cs", "Čeština"),
            AMSLanguageItem("Danish", "da_DK", "da", "Dansk"),
            AMSLanguageItem("Dutch", "nl_NL", "nl", "Nederlands"),
            AMSLanguageItem("English", "en_US", "en", "English"),
            AMSLanguageItem("Estonian", "et_EE", "et", "Eesti"),
            AMSLanguageItem("Finnish", "fi_FI", "fi", "Suomi"),
            AMSLanguageItem("French", "fr_FR", "fr", "Français"),
            AMSLanguageItem("German", "de_DE", "de", "Deutsch"),
            AMSLanguageItem("Greek", "el_GR", "el", "Ελληνικά"),
            AMSLanguageItem("Gujarati", "gu_IN", "gu", "ગુજરાતી"),
            AMSLanguageItem("Hebrew", "he_IL", "he", "עברית"),
            AMSLanguageItem("Hindi", "hi_IN", "hi", "हिन्दी"),
            AMSLanguageItem("Hungarian", "hu_HU", "hu", "Magyar"),
            AMSLanguageItem("Indonesian", "id_ID", "id", "Bahasa Indonesia"),
            AMSLanguageItem("Italian", "it_IT", "it", "Italiano"),
            AMSLanguageItem("Japanese", "ja_JP", "ja", "日本語"),
            AMSLanguageItem("Kannada", "kn_IN", "kn", "ಕನ್ನಡ"),
            AMSLanguageItem("Korean", "ko_KR", "ko", "한국어"),
            AMSLanguageItem("Latvian", "lv_LV", "lv", "Latviešu"),
            AMSLanguageItem("Lithuanian", "lt_LT", "lt", "Lietuvių"),
            AMSLanguageItem("Malay", "ms_MY", "ms", "Bahasa Melayu"),
            AMSLanguageItem("Marathi", "mr_IN", "mr", "मराठी"),
            AMSLanguageItem("Norwegian", "no_NO", "no", "Norsk"),
            AMSLanguageItem("Persian", "fa_IR", "fa", "فارسی"),
            AMSLanguageItem("Polish", "pl_PL", "pl", "Polski"),
            AMSLanguageItem("Portuguese", "pt_PT", "pt", "Português"),
            AMSLanguageItem("Romanian", "ro_RO", "ro", "Română"),
            AMSLanguageItem("Russian", "ru_RU", "ru", "Русский"),
            AMSLanguageItem("Slovak", "sk_SK", "sk", "Slovenčina"),
            AMSLanguageItem("Slovenian", "sl_SI", "sl", "Slovenščina"),
            AMSLanguageItem("Spanish", "es_ES", "es", "Español"),
            AMSLanguageItem("Swahili", "sw_KE", "sw", "Kiswahili"),
            AMSLanguageItem("Swedish", "sv_SE", "sv", "Svenska"),
            AMSLanguageItem("Tamil", "ta_IN", "ta", "தமிழ்"),
            AMSLanguageItem("Telugu", "te_IN", "te", "తెలుగు"),
            AMSLanguageItem("Thai", "th_TH", "th", "ไทย"),
            AMSLanguageItem("Turkish", "tr_TR", "tr", "Türkçe"),
            AMSLanguageItem("Ukrainian", "uk_UA", "uk", "Українська"),
            AMSLanguageItem("Urdu", "ur_PK", "ur", "اردو"),
            AMSLanguageItem("Vietnamese", "vi_VN", "vi", "Tiếng Việt"),
        )
    }
}
