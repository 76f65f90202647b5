package app.fenteto.android.interfaces

/**
 * Connectivity hooks of the orders list screen.
 */
interface MyOrdersInterface {
    /** The connection came back: the list reloads. */
    fun onInternetRestored()

    /** No connection: the screen shows its offline state. */
    fun showNoInternet()
}
