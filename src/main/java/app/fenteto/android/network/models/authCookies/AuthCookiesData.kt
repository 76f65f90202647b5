package app.fenteto.android.network.models.authCookies

/**
 * WordPress session cookies of the signed-in user, for the payment web view.
 */
data class AuthCookiesData(
    val cookie_hash: String? = null,
    val wordpress_logged_in_: String? = null,
    val wordpress_: String? = null,
    val expiration: Long = 0
)
