package app.fenteto.android.network.models.customerLanguage

/**
 * A language the app can translate to: name shown, code the translation code, systemCode the locale ("en_US").
 */
data class CustomerLanguageModel(
    val name: String = "",
    val code: String = "",
    val systemCode: String = ""
)
