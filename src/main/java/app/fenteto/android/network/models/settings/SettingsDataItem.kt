package app.fenteto.android.network.models.settings

/**
 * One store setting: id like "woocommerce_enable_reviews", value usually a string ("yes"/"no"), options the choices of a select setting.
 */
data class SettingsDataItem(
    val id: String = "",
    val value: Any? = null,
    val options: Any? = null
)
