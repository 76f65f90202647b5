package app.fenteto.android.network.models.defaultData

/**
 * One active store plugin, e.g. "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php".
 */
data class ActivePlugin(
    val plugin: String? = null
)
