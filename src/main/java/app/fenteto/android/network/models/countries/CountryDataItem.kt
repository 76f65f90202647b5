package app.fenteto.android.network.models.countries

/**
 * A country the store sells to, with its states (codes as the store uses them).
 */
data class CountryDataItem(
    val code: String? = null,
    val name: String = "",
    val states: List<State> = emptyList()
)
