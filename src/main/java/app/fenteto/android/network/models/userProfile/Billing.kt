package app.fenteto.android.network.models.userProfile

/**
 * A billing address (alphabetical order, as the server's keys).
 */
data class Billing(
    val address_1: String? = null,
    val address_2: String? = null,
    val city: String? = null,
    val company: String? = null,
    val country: String? = null,
    val email: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val phone: String? = null,
    val postcode: String? = null,
    val state: String? = null
)
