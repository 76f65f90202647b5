package app.fenteto.android.network.models.filterSort

/**
 * A product filter (attribute) and its values.
 */
data class FilterResponse(
    val id: String = "",
    val label: String = "",
    val values: List<FilterValue> = emptyList()
)
