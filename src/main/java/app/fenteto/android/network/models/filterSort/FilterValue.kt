package app.fenteto.android.network.models.filterSort

/**
 * A value of a product filter.
 */
data class FilterValue(
    val label: String = "",
    val term_id: Long = 0
)
