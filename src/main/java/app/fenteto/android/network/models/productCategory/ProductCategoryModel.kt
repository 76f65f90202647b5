package app.fenteto.android.network.models.productCategory

/**
 * Answer of the product categories call; data[0].children is the category tree.
 */
data class ProductCategoryModel(
    val data: List<ProductCategoryData> = emptyList()
)
