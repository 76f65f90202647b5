package app.fenteto.android.network.models.defaultData

/**
 * App-wide switches (1 = on).
 */
data class GeneralSettings(
    val disable_login_signup_module: Int? = null,
    val enable_auto_translate: Int? = null,
    val enable_language_selection: Int? = null,
    val enable_login_with_email: Int? = null,
    val enable_offline_mode: Int? = null,
    val force_app_to_update_latest_version: Int? = null,
    val guest_browsing_allowed_bool: Int? = null,
    val is_login_first_screen: Int? = null,
    val social_login_fb_allowed_bool: Int? = null,
    val social_login_google_allowed_bool: Int? = null,
    val website_terms_conditions_page_url: String? = null
)
