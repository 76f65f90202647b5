package app.fenteto.android.network.models.customMenu

/**
 * A menu of the store (primary or secondary side menu).
 */
class CustomMenu : ArrayList<CustomMenuItem>()
