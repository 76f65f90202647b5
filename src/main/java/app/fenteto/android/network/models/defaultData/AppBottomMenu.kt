package app.fenteto.android.network.models.defaultData

/**
 * Bottom bar settings.
 */
data class AppBottomMenu(
    val bottom_menu_style: BottomMenuStyle? = null
)
