package app.fenteto.android.network.models.blogCategories

/**
 * A blog category with its sub categories.
 */
data class BlogCategoriesItem(
    val term_id: Long = 0,
    val name: String? = null,
    val parent: Long = 0,
    val children: List<BlogCategoriesItem> = emptyList()
)
