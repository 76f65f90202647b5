package app.fenteto.android.network.models.asyncDashboard

import app.fenteto.android.network.models.defaultData.ColorObject

/**
 * Colors of a dashboard section; a section_button_color_object wins over the plain hex.
 */
data class Style(
    val section_button_color: String? = null,
    val section_button_color_object: ColorObject? = null
)
