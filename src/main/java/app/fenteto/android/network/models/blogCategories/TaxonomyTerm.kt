package app.fenteto.android.network.models.blogCategories

/**
 * A term of a custom taxonomy, shown in the category grid.
 */
data class TaxonomyTerm(
    val term_id: String = "",
    val name: String? = null,
    val featured_image: String? = null
)
