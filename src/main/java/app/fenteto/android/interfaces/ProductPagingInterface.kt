package app.fenteto.android.interfaces

import app.fenteto.android.network.models.asyncDashboard.Value

/**
 * Connectivity hooks of the product lists. Callers use [onInternetConnected] and
 * [onInternetDisconnected]; screens override either those or the synonyms they forward to.
 */
interface ProductPagingInterface {
    fun onInternetConnected() = onInternetAvailable()

    fun onInternetAvailable() {}

    fun onInternetDisconnected() = onInternetLost()

    fun onInternetLost() {}

    /** A page of products came; the screen keeps them to match taps on the list's items. */
    fun onProductsLoaded(products: List<Value>) {}
}
