/*
 * Fetches posts from the endpoint with the repository's headers and the query params, then parses
 * the JSON into PostsData with Gson; unlike PostListFetcher, it has no offline read or caching.
 */
package app.network.requests

import app.fenteto.android.network.models.postsData.PostsData

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class PostsFetcher(
    private val repository: PostRepository,
    private val endpoint: String,
    private val queryParams: HashMap<String, Any>
) {
    suspend fun fetch(): PostsData {
        val headers = repository.getHeaders()
        val jsonElement: JsonElement = repository.api.getAllBlogsResponse(endpoint,headers,queryParams)
        val postsData: PostsData = Gson().fromJson(jsonElement, object : TypeToken<PostsData>() {}.type)
        return postsData
    }
}
