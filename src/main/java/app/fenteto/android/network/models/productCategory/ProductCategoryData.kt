package app.fenteto.android.network.models.productCategory

/**
 * Root of the category tree.
 */
data class ProductCategoryData(
    val children: List<Children> = emptyList()
)
