package com.obvomex.baselibrary.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Activity-scoped connectivity state: [networkConnection] holds true while the device has an
 * internet connection and false once it is lost, updated from the system's network callback.
 */
class NetworkViewModel(application: Application) : AndroidViewModel(application) {

    private val connection = MutableLiveData<Boolean?>()

    /**
     * Never null in practice, though the type allows it.
     */
    val networkConnection: LiveData<Boolean?>? = connection

    private val manager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // postValue, because the callback runs on a ConnectivityManager thread, not the main
            // thread.
            connection.postValue(true)
        }

        override fun onLost(network: Network) {
            // Another network may still be up.
            connection.postValue(CommonUtils.checkForInternet(getApplication()))
        }
    }

    init {
        // setValue, so the first observer sees the state at once. The constructor must therefore
        // run on the main thread.
        connection.value = CommonUtils.checkForInternet(application)
        try {
            // If registration throws, only this initial value is ever set.
            manager?.registerDefaultNetworkCallback(callback)
        } catch (e: RuntimeException) {
            CommonUtils.showLogsError("NetworkViewModel: no network callback: ${e.message}")
        }
    }

    override fun onCleared() {
        try {
            // Unregistering a callback that was never registered throws, which is ignored here.
            manager?.unregisterNetworkCallback(callback)
        } catch (e: RuntimeException) {
            // Not registered.
        }
        super.onCleared()
    }
}
