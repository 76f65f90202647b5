package app.fenteto.android.network.models.defaultData

/**
 * Bottom bar colors: a color object with colors wins over the plain hex field.
 */
data class BottomMenuStyle(
    val bottom_menu_bg_colour: String? = null,
    val bottom_menu_bg_colour_object: ColorObject? = null,
    val bottom_menu_border_colour: String? = null,
    val bottom_menu_border_colour_object: ColorObject? = null,
    val bottom_menu_icon_and_text_colour: String? = null,
    val bottom_menu_selected_item_colour: String? = null,
    val bottom_menu_icon_colour_object: ColorObject? = null,
    val bottom_menu_selected_icon_colour_object: ColorObject? = null,
    val bottom_menu_text_colour_object: ColorObject? = null,
    val bottom_menu_selected_text_colour_object: ColorObject? = null
)
