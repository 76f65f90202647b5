package app.fenteto.android.network.models.asyncDashboard

/**
 * A custom field of a product: labels starting with "_" are hidden; value is text or a number.
 */
data class AmsAcf(
    val label: String = "",
    val value: Any? = null
)
