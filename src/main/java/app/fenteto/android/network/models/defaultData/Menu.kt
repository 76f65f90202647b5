package app.fenteto.android.network.models.defaultData

/**
 * Side menu (drawer) settings of the theme; its remote menus come from the menu endpoint.
 */
data class Menu(
    val social_menu: List<SocialMenu>? = null
)
