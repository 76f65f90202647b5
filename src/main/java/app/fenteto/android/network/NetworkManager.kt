package app.fenteto.android.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Answers whether the device is online; the repositories fall back to the offline cache when not. */
class NetworkManager(context: Context) {

    /**
     * Holds the application context rather than an activity context. It falls back to the given
     * context if that is null.
     */
    private val appContext: Context = context.applicationContext ?: context

    /** True when the active network has internet capability. */
    fun isConnectedToInternet(): Boolean {
        // With no connectivity service the device is reported offline.
        val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = manager.activeNetwork
        if (network != null &&
            manager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        ) {
            return true
        }
        // Used when the active network's capabilities do not confirm internet access.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
