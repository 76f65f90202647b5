package app.fenteto.android.network.models.order

/**
 * A detail of an order line (e.g. the chosen size); keys starting with "_" are internal.
 */
data class LineItemMetaData(
    val display_key: String = "",
    val display_value: Any? = null
)
