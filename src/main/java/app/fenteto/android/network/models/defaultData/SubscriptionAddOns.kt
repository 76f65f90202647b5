package app.fenteto.android.network.models.defaultData

/**
 * Paid add-ons of the store plan (status 1 = active).
 */
data class SubscriptionAddOns(
    val consent_form_feature: ConsentFormFeature? = null,
    val language_support_feature: AddOnFeature? = null,
    val multisite_support_feature: AddOnFeature? = null,
    val white_label_feature: AddOnFeature? = null,
    val iap: Iap? = null,
    val customer_support_modules: CustomerSupportModules? = null
)
