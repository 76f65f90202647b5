package app.fenteto.android.network.models.defaultData

/**
 * A store of the multisite group; the parent's client id and secret become the app's.
 */
data class MultisiteConnectedStores(
    val is_parent: Int = 0,
    val show_on_every_launch: Int = 0,
    val show_on_first_launch: Int = 0,
    val client_id: String = "",
    val client_secret: String = "",
    val app_name: String = "",
    val country_iso: String? = null
)
