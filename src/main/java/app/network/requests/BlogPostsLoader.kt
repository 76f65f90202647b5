package app.network.requests

import app.fenteto.android.network.models.postsData.Content
import app.fenteto.android.network.models.postsData.Excerpt
import app.fenteto.android.network.models.postsData.PostsData
import app.fenteto.android.network.models.postsData.PostsDataItem
import app.fenteto.android.network.models.postsData.Title
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import theme.ThemeColors

/**
 * Loader for BlogPosts API request with online/offline support.
 *
 * @param repository The BookmarkRepository instance
 * @param endpoint The API endpoint
 * @param authToken The authorization token
 * @param queryParams Query parameters map
 * @param postIds List of post IDs for offline query
 * @param ids List of IDs giving the order of the offline results
 */
class BlogPostsLoader(
    private val repository: BookmarkRepository,
    private val endpoint: String,
    private val authToken: String,
    private val queryParams: HashMap<String, Any>,
    private val postIds: ArrayList<String>,
    private val ids: ArrayList<Long>
) {
    /**
     * Never returns null: offline with offline mode disabled gives an empty PostsData.
     */
    suspend operator fun invoke(): PostsData {
        // if online then fetch postsData from network
        return if (repository.networkManager.isConnectedToInternet()) {
            // headers are built with the authorization token
            val response = repository.api.getAllBlogsResponse(
                endpoint,
                repository.buildHeaders(authToken),
                queryParams
            )
            // Parses the raw response body into PostsData with Gson; a malformed body makes
            // fromJson throw.
            Gson().fromJson(response, object : TypeToken<PostsData>() {}.type)
        }
        // if offline and offlineMode enabled then fetch from database
        else {
            if (ThemeColors.offlineModeEnabled) {
                val postsData = PostsData()
                val postsListTemp = mutableListOf<PostsDataItem>()
                // Lookup uses the string postIds, while the ordering below uses the Long ids list.
                val postEntities = repository.database.postListDao()
                    ?.getPostsByIds(postIds)

                // With no stored posts the result is an empty PostsData, not an error.
                if (!postEntities.isNullOrEmpty()) {
                    for (post in postEntities) {
                        postsListTemp.add(
                            PostsDataItem(
                                author = post.author ?: 0,
                                content = Content(
                                    post.content?.protected ?: false,
                                    post.content?.rendered ?: ""
                                ),
                                date = post.date,
                                excerpt = Excerpt(
                                    post.excerpt?.protected ?: false,
                                    post.excerpt?.rendered ?: ""
                                ),
                                featuredImageSource = post.featuredImage,
                                format = post.format,
                                id = post.postId.toLong(),
                                link = post.link,
                                modified = post.modified,
                                slug = post.slug,
                                status = post.status,
                                sticky = post.sticky,
                                title = Title(post.title),
                                type = post.type,
                                _embedded = post.embedded,
                            )
                        )
                    }
                }

                // sort posts by ids
                val sortedIds = ids.toSet().withIndex().associate { it.value to it.index }
                // toSet keeps the first position of a duplicated id. Posts whose id is not in ids
                // get rank 0 and sort alongside the first id; sortedBy is stable, so ties keep
                // database order.
                postsData.addAll(
                    postsListTemp.sortedBy { sortedIds[it.id] ?: 0 }
                )
                postsData
            } else {
                PostsData()
            }
        }
    }
}
