package app.fenteto.android.interfaces

import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.cart.CartProductItem

/**
 * Connectivity hooks of the product lists. Callers use [onInternetConnected] and
 * [onInternetDisconnected]; screens override either those or the synonyms they forward to.
 */
interface ProductPagingInterface {
    /**
     * Forwards to onInternetAvailable; a screen that overrides this name cuts off that forwarding.
     */
    fun onInternetConnected() = onInternetAvailable()

    fun onInternetAvailable() {}

    /**
     * Forwards to onInternetLost; overriding this name stops onInternetLost being called.
     */
    fun onInternetDisconnected() = onInternetLost()

    fun onInternetLost() {}

    /** A page of products came; the screen keeps them to match taps on the list's items. */
    fun onProductsLoaded(products: List<Value>) {}

    /** The user's wishlisted product ids and the stored cart, which the list's cards show. */
    fun wishList(): Collection<String> = emptyList()

    /**
     * The default is empty, so the cards show no product as in the cart.
     */
    fun cartProducts(): List<CartProductItem> = emptyList()
}
