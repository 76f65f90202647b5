package app.fenteto.android.network.models.defaultData

/**
 * A theme icon: the file name under aws_directory.Icons.flaticon, and 1 when the icon is black (then tinted).
 */
data class ThemeIcon(
    val icon_name: String? = null,
    val is_black: Int? = null
)
