package app.fenteto.android.network.models.cart

/**
 * The cart as the category screen loads it: cart_models is null when there is no cart.
 */
data class CartModel(
    val cart_models: List<CartProductItem>? = null
)
