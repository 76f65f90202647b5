package app.fenteto.android.network.models.initData

/**
 * Answer of the init call: when the store's default data last changed.
 */
data class InitData(
    val init_updated_at: String? = null
)
