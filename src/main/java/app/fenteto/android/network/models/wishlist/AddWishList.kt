package app.fenteto.android.network.models.wishlist

/**
 * Request body of wishlist add/remove: the product id.
 */
data class AddWishList(
    val id: String = ""
)
