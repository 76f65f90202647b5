package app.fenteto.android.network.models.defaultData

/**
 * Storage folders of the login screen images.
 */
data class LoginRegister(
    val loginLogo: LoginLogo? = null,
    val loginBackground: LoginBackground? = null
)
