package app.network.requests

import app.fenteto.android.network.models.postsData.PostsData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Loads the posts at [url] with the query [params] (keys as text, null values left out) and
 * parses them as [PostsData].
 */
class LoadParamsCoroutine(
    private val url: String,
    private val params: HashMap<*, *>,
    private val repository: Repository
) {
    suspend operator fun invoke(): PostsData {
        val query = HashMap<String, Any?>()
        // Keys become text with toString, so a number key 1 is sent as "1"; entries with a null
        // key or value are skipped.
        params.forEach { (key, value) -> if (key != null && value != null) query[key.toString()] = value }
        val json = repository.api.getAllBlogsResponse(url, repository.buildHeaders(), query)
        return Gson().fromJson(json, object : TypeToken<PostsData>() {}.type)
    }
}
