package app.network.requests

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import base.ViewModelFactory

/**
 * Groups the API, local database and connectivity check used by the online/offline loaders.
 */
class ContentRepository(
    val api: ApiInterface,
    val appDatabase: AppDatabase,
    val networkManager: NetworkManager
) : ViewModelFactory() {
}
