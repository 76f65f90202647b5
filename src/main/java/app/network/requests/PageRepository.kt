package app.network.requests

import app.fenteto.android.network.ApiInterface
import repository.BaseRepository as ViewModelFactory

/**
 * Holds the API for page requests.
 */
class PageRepository (val api : ApiInterface): ViewModelFactory() {

    /** The custom web view's address at [url]. */
    suspend fun pages(url: String) = safeApiCall { CustomDataWebviewFetch(this, url)() }

    /** The posts at [url] matching [params] (`include[]`, `blog_id`, `embed`, …); nulls are left out. */
    suspend fun postRequest(url: String, params: Map<String, Any?>?) = safeApiCall {
        val query = HashMap<String, String>()
        params?.forEach { (key, value) -> if (value != null) query[key] = value.toString() }
        PostDetailsFetch(this, url, query)()
    }

    /** The page [pageId] at [url]; [pageTitle] is sent when not empty. */
    suspend fun postString(url: String, pageId: String, pageTitle: String) =
        safeApiCall { PageDetailsFetch(this, url, pageId, pageTitle)() }
}
