package app.fenteto.android.network.models.productCategory

/**
 * A product category; children is empty for a leaf; parent is the parent id as text.
 */
data class Children(
    val term_id: Long = 0,
    val name: String? = null,
    val parent: String? = null,
    val count: String? = null,
    val children: List<Children>? = emptyList()
)
