package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository as ViewModelFactory

/**
 * Holds only an ApiInterface; the headers come from ViewModelFactory.
 */
class GenericApiRepository(val apiInterface: ApiInterface) : ViewModelFactory() {
    /** The store settings at [url] (`get_all_settings`), as the settings screen loads them. */
    suspend fun pages(url: String) = safeApiCall { apiInterface.getAppSettings(url, buildHeaders()) }
}
