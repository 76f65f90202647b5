package app.fenteto.android.network.models.defaultData

/**
 * Per-module switches of the app (ints are 1 = on, 0 = off).
 */
data class AppSettings(
    val general_settings: GeneralSettings? = null,
    val post_settings: PostSettings? = null,
    val product_settings: ProductSettings? = null,
    val cms_settings: CmsSettings? = null,
    val auth_settings: AuthSettings? = null,
    val app_bottom_menu: AppBottomMenu? = null,
    val app_side_menu: Menu? = null
)
