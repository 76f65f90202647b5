package app.fenteto.android.network.models.defaultData

/**
 * Look and feature settings of the app.
 */
data class Theme(
    val base_style: BaseStyle? = null,
    val app_settings: AppSettings? = null,
    val app_monetization: AppMonetization? = null,
    val subscription_add_ons: SubscriptionAddOns? = null,
    val loginSignupScreen: LoginSignupScreen? = null
)
