package app.fenteto.android.network.models.countries

/**
 * A state or region of a country.
 */
data class State(
    val code: String? = null,
    val name: String = ""
)
