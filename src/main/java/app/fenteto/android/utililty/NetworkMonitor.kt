package app.fenteto.android.utililty

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

/**
 * Watches the connection for an activity: registered as a ConnectivityManager network callback,
 * it tells [listener] on the main thread when the last network is lost and when a network comes
 * back after a loss (the network already up at registration is not reported).
 */
class NetworkMonitor(private val listener: OnNetworkStatusChangeListener) : ConnectivityManager.NetworkCallback() {

    interface OnNetworkStatusChangeListener {
        fun onNetworkStatusChanged(isConnected: Boolean) {
            if (isConnected) onNetworkReconnected() else onNetworkDisconnected()
        }

        fun onNetworkReconnected() {}

        fun onNetworkDisconnected() {}
    }

    /**
     * Network callbacks arrive off the main thread; the listener is always called on the main
     * looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val networks = HashSet<Network>()
    /**
     * lost starts false, so the network already up at registration is never reported as a
     * reconnect.
     */
    private var lost = false

    override fun onAvailable(network: Network) {
        // networks is a set so that losing one network while another is still up (for example
        // Wi-Fi and cellular) is not reported as a disconnect.
        val report = synchronized(networks) {
            networks.add(network)
            val wasLost = lost
            lost = false
            wasLost
        }
        if (report) mainHandler.post { listener.onNetworkStatusChanged(true) }
    }

    override fun onLost(network: Network) {
        val report = synchronized(networks) {
            networks.remove(network)
            // Checking !lost reports a disconnect once per outage, however many networks drop.
            if (networks.isEmpty() && !lost) {
                lost = true
                true
            } else {
                false
            }
        }
        if (report) mainHandler.post { listener.onNetworkStatusChanged(false) }
    }
}
