/*
 * Holds one href string; as a data class, two instances are equal when their href strings match.
 */
package app.fenteto.android.network.models.reviews

data class Up(
    val href: String
)
