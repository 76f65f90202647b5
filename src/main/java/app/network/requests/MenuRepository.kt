package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import base.ViewModelFactory

/** Repository for menu data with database and network manager. */
class MenuRepository(
    val api: ApiInterface,
    val database: AppDatabase,
    val networkManager: NetworkManager,
) : ViewModelFactory()
