package app.fenteto.android.network.models.forgotPassword

/**
 * Answer of the forgot-password call.
 */
data class ForgotPasswordData(
    val message: String? = null
)
