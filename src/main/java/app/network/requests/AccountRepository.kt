package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.base.ViewModelFactory
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager

/**
 * Holds the API, database and network manager; the account requests shown read only apiInterface.
 */
class AccountRepository(val apiInterface: ApiInterface, val appDatabase: AppDatabase, val networkManager: NetworkManager): ViewModelFactory()
