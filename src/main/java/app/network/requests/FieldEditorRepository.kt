package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository

/** Repository of the checkout field editor. */
class FieldEditorRepository(val api: ApiInterface) : BaseRepository() {

    /** The store's billing, shipping and additional checkout fields at [url]. */
    suspend fun getCheckoutFields(url: String) = safeApiCall { api.getCheckoutFields(url, buildHeaders()) }
}
