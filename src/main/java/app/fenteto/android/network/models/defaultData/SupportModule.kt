package app.fenteto.android.network.models.defaultData

/**
 * One support channel (1 = on).
 */
data class SupportModule(
    val module_status: Int? = null
)
