package app.fenteto.android.network.models.productDetail

/**
 * The gallery to open: the selected position and the images (Image items or image urls).
 */
data class ProductDetailsImageModel(
    val position: Int = 0,
    val images: List<*> = emptyList<Any>()
)
