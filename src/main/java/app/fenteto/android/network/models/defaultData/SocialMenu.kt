package app.fenteto.android.network.models.defaultData

/**
 * A social link in the side menu, shown in item_position order.
 */
data class SocialMenu(
    val item_name: String? = null,
    val item_url: String? = null,
    val item_icon: String? = null,
    val item_status: Int? = null,
    val item_position: Int? = null
)
