package com.obvomex.baselibrary.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log

/** Logging and connectivity helpers shared by the library and the app. */
object CommonUtils {
    private const val TAG = "AMSLog"

    fun showLogs(message: String) {
        Log.d(TAG, message)
    }

    fun showLogsError(message: String) {
        Log.e(TAG, message)
    }

    fun showException(e: Exception) {
        // A null message falls back to toString(), and the stack trace is logged too.
        Log.e(TAG, e.message ?: e.toString(), e)
    }

    /** True when the active network can reach the internet. */
    fun checkForInternet(context: Context): Boolean {
        // A missing service, no active network or no capabilities all give false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        // This checks the capability, not that the network was validated, so a network behind a
        // captive portal still counts.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
