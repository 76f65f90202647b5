package app.fenteto.android.network.models.customMenu

/**
 * A menu entry: object/object_id name what it opens (page, post, category, custom link url); children are sub entries.
 */
data class CustomMenuItem(
    val ID: Int = 0,
    val title: String? = null,
    val type: String? = null,
    val `object`: String? = null,
    val object_id: String? = null,
    val post_type: String? = null,
    val url: String? = null,
    val children: List<*>? = null
)
