package app.fenteto.android.network.models.defaultData

/**
 * Account switches (0 = registration closed).
 */
data class AuthSettings(
    val registration_or_account_creation_allowed_bool: Int? = null
)
