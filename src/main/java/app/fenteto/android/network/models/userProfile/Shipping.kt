package app.fenteto.android.network.models.userProfile

/**
 * A shipping address (alphabetical order, as the server's keys).
 */
data class Shipping(
    val address_1: String? = null,
    val address_2: String? = null,
    val city: String? = null,
    val company: String? = null,
    val country: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val postcode: String? = null,
    val state: String? = null
)
