/*
 * Loads one page of posts either from the local Room database or from the network, depending on
 * connectivity and the ThemeColors.offlineModeEnabled flag. With no connection and offline mode
 * on, it builds a paged query against the custom_post or posts table, which may also be searched
 * and filtered by taxonomy, and turns the rows back into PostsDataItem objects. Otherwise it calls
 * the blog endpoint and parses the JSON into PostsData. When offline mode is on, it also stores
 * each post with its numeric array fields, so later offline queries can filter by taxonomy id. The
 * item_type value picks the table on both paths.
 */
package app.network.requests

import androidx.sqlite.db.SimpleSQLiteQuery
import app.fenteto.android.entity.CustomPostEntity
import app.fenteto.android.entity.PostListEntity
import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Excerpt
import app.fenteto.android.network.models.postsData.PostsData
import app.fenteto.android.network.models.postsData.PostsDataItem
import app.fenteto.android.network.models.postsData.Title
import theme.ThemeColors

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/**
 * params carries the rest_base, post_type, item_type and id values that choose the table and
 * filter; queryParams is sent to the endpoint unchanged and also supplies per_page, page and
 * search for offline paging.
 */
class PostListFetcher(
    private val params: HashMap<String, Any>,
    private val repository:PostRepository,
    private val endpoint: String,
    private val queryParams: HashMap<String, Any>
) {
    /**
     * Connectivity is checked first and the offline branch returns early, so the network call and
     * caching below run only when a connection exists or no network manager is set.
     */
    suspend fun fetch(): PostsData {


        // Each key falls back to an empty string when absent, but a value that is present must
        // already be a String or the cast throws ClassCastException.
        val restBase = (params["rest_base"] ?: "") as String
        val postType = (params["post_type"] ?: "") as String
        val itemType = (params["item_type"] ?: "") as String
        val id = (params["id"] ?: "") as String

        // Check internet
        val networkManager = repository.networkManager
        // A null network manager skips this branch, so the request is attempted online.
        if (networkManager != null && !networkManager.isConnectedToInternet()) {
            // Without a connection and with offline mode off, nothing is read from the database
            // and an empty PostsData is returned.
            if (ThemeColors.offlineModeEnabled) {

                // per_page and page must be present and hold integers: a missing key becomes the
                // text "null" and toInt throws NumberFormatException.
                val perPage = queryParams["per_page"].toString().toInt()
                val page = queryParams["page"].toString().toInt()
                val searchQuery = queryParams["search"]?.toString() ?: ""

                val result = PostsData()
                val posts = mutableListOf<app.fenteto.android.network.models.postsData.PostsDataItem>()
                // Pages are 1-based, so page 3 with perPage 10 gives offset 20, and page 0 is
                // treated like page 1 with offset 0.
                val offset = if (page != 0) (page - 1) * perPage else 0

                // Custom post types are read from the custom_post table, scoped by rest_base;
                // every other item type comes from the posts table.
                if (itemType == "custom_post_type") {
                    // An empty id means no taxonomy filter, so only rest_base, the search term and
                    // paging limit the rows.
                    val customPosts = if (id.isEmpty() && id.toIntOrNull() == null) {
                        if (searchQuery.isEmpty()) {
                            repository.database?.getPostListDao()?.getCustomPosts(restBase, perPage, offset)
                        } else {
                            // The search term is passed as bound parameters, while perPage and
                            // offset are Ints written into the SQL text, so only numbers reach the
                            // SQL string.
                            val sql =
                                " SELECT * FROM custom_post  WHERE ((title LIKE ? OR excerpt LIKE ? OR slug LIKE ? OR content LIKE ? ) AND rest_base = ?) LIMIT $perPage OFFSET $offset ".trimIndent()
                            // Wrapping the term in % makes each LIKE a substring match; searching
                            // "tea" matches the title "Green tea".
                            val pattern = "%$searchQuery%"
                            repository.database?.getPostListDao()?.getCustomSearchPosts(
                                SimpleSQLiteQuery(sql, arrayOf(pattern, pattern, pattern, pattern, restBase))
                            )
                        }
                    } else {
                        if (searchQuery.isEmpty()) {
                            repository.database?.getPostListDao()?.getCustomPostsId(restBase,id.toInt(), perPage, offset)
                        } else {
                            // The GLOB clause needs the id to appear in the stored taxonomyMap
                            // text with a non-digit on each side, so id 12 matches a list holding
                            // 12 but not one holding only 112 or 123.
                            val sql =
                                " SELECT * FROM custom_post  WHERE ((title LIKE ? OR excerpt LIKE ? OR slug LIKE ? OR content LIKE ? ) AND rest_base = ? AND taxonomyMap GLOB '*[^0-9]' || ? || '[^0-9]*') LIMIT $perPage OFFSET $offset ".trimIndent()
                            val pattern = "%$searchQuery%"
                            repository.database?.getPostListDao()?.getCustomSearchPosts(
                                SimpleSQLiteQuery(sql, arrayOf(pattern, pattern, pattern, pattern, restBase, id))
                            )
                        }
                    }

                    // A null DAO result (no database) and an empty page both leave posts empty,
                    // which gives an empty result.
                    if(!customPosts.isNullOrEmpty()){
                        for (item in customPosts){
                            // Stored content and excerpt are rebuilt as the postsData model types,
                            // with missing values becoming false and an empty string.
                            val fixedContent = app.fenteto.android.network.models.postsData.Content(
                                item.content?.protected ?: false,
                                item.content?.rendered ?: ""
                            )
                            val fixedExcerpt = app.fenteto.android.network.models.postsData.Excerpt(
                                item.excerpt?.protected ?: false,
                                item.excerpt?.rendered ?: ""
                            )
                            // postId is stored as text in the entity and must parse as a Long
                            // here; a null author becomes 0.
                            posts.add(
                                PostsDataItem(
                                author = item.author ?: 0L,
                                content = fixedContent,
                                date = item.date,
                                excerpt = fixedExcerpt,
                                featuredImageSource =item.featuredImage,
                                format = item.format,
                                id = item.postId.toLong(),
                                link = item.link,
                                modified =item.modified ,
                                slug = item.slug,
                                status = item.status,
                                sticky = item.sticky,
                                title = Title(item.title),
                                type = item.type,
                                _embedded = item.embedded,
                            )
                            )
                        }
                    }
                    result.addAll(posts)
                } else {
                    // Same selection as the custom branch but without rest_base, because the posts
                    // table is not scoped by it.
                    val localPosts = if (id.isEmpty() && id.toIntOrNull() == null) {
                        if (searchQuery.isEmpty()) {
                            repository.database?.getPostListDao()?.getPosts(perPage, offset)
                        } else {
                            val sql = " SELECT * FROM posts   WHERE ((title LIKE ? OR excerpt LIKE ? OR slug LIKE ? OR content LIKE ? )) LIMIT $perPage OFFSET $offset ".trimIndent()
                            val pattern = "%$searchQuery%"
                            repository.database?.getPostListDao()?.getSearchPosts(
                                SimpleSQLiteQuery(sql, arrayOf(pattern, pattern, pattern, pattern))
                            )
                        }

                    } else {
                        if (searchQuery.isEmpty()) {
                            repository.database?.getPostListDao()?.getPostsId(id.toInt(), perPage, offset)
                        } else {
                            val sql = " SELECT * FROM posts   WHERE ((title LIKE ? OR excerpt LIKE ? OR slug LIKE ? OR content LIKE ? ) AND taxonomyMap GLOB '*[^0-9]' || ? || '[^0-9]*') LIMIT $perPage OFFSET $offset ".trimIndent()
                            val pattern = "%$searchQuery%"
                            repository.database?.getPostListDao()?.getSearchPosts(
                                SimpleSQLiteQuery(sql, arrayOf(pattern, pattern, pattern, pattern, id))
                            )
                        }
                    }

                    // Same conversion to PostsDataItem as in the custom branch.
                    if(!localPosts.isNullOrEmpty()){
                        for (item in localPosts){
                            val fixedContent = app.fenteto.android.network.models.postsData.Content(
                                item.content?.protected ?: false,
                                item.content?.rendered ?: ""
                            )
                            val fixedExcerpt = app.fenteto.android.network.models.postsData.Excerpt(
                                item.excerpt?.protected ?: false,
                                item.excerpt?.rendered ?: ""
                            )

                            posts.add(
                                PostsDataItem(
                                    author = item.author ?: 0,
                                    content = fixedContent,
                                    date = item.date,
                                    excerpt = fixedExcerpt,
                                    featuredImageSource = item.featuredImage,
                                    format = item.format,
                                    id = item.postId.toLong(),
                                    link = item.link,
                                    modified = item.modified,
                                    slug = item.slug,
                                    status = item.status,
                                    sticky = item.sticky,
                                    title = Title(item.title),
                                    type = item.type,
                                    _embedded = item.embedded,

                                )
                            )
                        }
                    }
                    result.addAll(posts)
                }
                // Offline results are returned without touching the network or the cache.
                return result

            } else {
                return PostsData()
            }
        }

        // On the online path the headers come from the repository and queryParams is sent
        // unchanged.
        val headers = repository.getHeaders()
        val jsonElement: JsonElement = repository.api.getAllBlogsResponse(endpoint,headers,queryParams)
        // The TypeToken lets Gson build the PostsData list type from the JSON element.
        val postsData: PostsData = Gson().fromJson(jsonElement, object : TypeToken<PostsData>() {}.type)

        // Cache posts if offline mode
        if (ThemeColors.offlineModeEnabled) {
            // Only one of these two buffers is filled for a given itemType, so each call writes to
            // a single table.
            val postsToCache = mutableListOf<PostListEntity>()
            val customPosttoinsert = mutableListOf<CustomPostEntity>()
            // Posts are walked by index so the same position can be read from both the parsed
            // PostsData and the raw JsonArray.
            for (index in 0 until postsData.size) {
                val post = postsData[index]
                val fixedContent = Content(
                    post.content?.protected ?: false,
                    post.content?.rendered ?: ""
                )
                val fixedExcerpt = Excerpt(
                    post.excerpt?.protected ?: false,
                    post.excerpt?.rendered ?: ""
                )
                val gson = Gson()
                val map = hashMapOf<String, Any>()

                // If the response is not a JSON array, the taxonomy map stays empty and the post
                // can only be found offline without an id filter.
                if (jsonElement is JsonArray) {
                    val current = gson.toJsonTree(jsonElement.getAsJsonArray().get(index))
                    val numberArrays = hashMapOf<String, Any>()

                    // Keep only the non-empty array fields made entirely of numbers (taxonomy ids)
                    if (current.isJsonObject) {
                        // For example, {"categories":[3,7],"tags":[],"meta":[1,"a"]} keeps only
                        // categories as [3, 7], because tags is empty and meta holds a non-number.
                        for ((key, value) in current.getAsJsonObject().entrySet()) {
                            if (value.isJsonArray) {
                                val isNumber = value.getAsJsonArray().size() != 0 && value.getAsJsonArray().all {
                                    !it.isJsonNull && it.isJsonPrimitive && it.getAsJsonPrimitive().isNumber
                                }
                                if (isNumber) {
                                    // The filter repeats the check above, so every element that
                                    // reaches getAsInt is a numeric primitive.
                                    numberArrays[key] = value.getAsJsonArray().filter { it.isJsonPrimitive && it.getAsJsonPrimitive().isNumber }.map { it.getAsInt() }
                                }
                            }
                        }
                    }
                    map.putAll(numberArrays)
                }
                // The custom entity records rest_base and post_type so the offline query can scope
                // rows by rest_base; a null post id is stored as "0".
                if (itemType == "custom_post_type") {
                    customPosttoinsert.add(
                        CustomPostEntity(
                            postId = (post.id ?: 0L).toString(),
                            content = fixedContent,
                            date = post.date ?: "",
                            excerpt = fixedExcerpt,
                            featuredImage = post.featuredImageSource,
                            format = post.format ?: "",
                            link = post.link ?: "",
                            modified = post.modified ?: "",
                            slug = post.slug ?: "",
                            status = post.status ?: "",
                            sticky = post.sticky ?: false,
                            title = post.title?.rendered ?: "",
                            type = post.type ?: "",
                            embedded = post._embedded,
                            taxonomyMap = map,
                            restBase = restBase,
                            item_type = postType,
                            id = 0

                        )
                    )
                } else {
                    // Entities for the posts table carry no rest_base, which matches the unscoped
                    // offline queries above.
                    postsToCache.add(
                        PostListEntity(
                            postId = post.id.toString(),
                            content = fixedContent,
                            date = post.date ?: "",
                            excerpt = fixedExcerpt,
                            featuredImage = post.featuredImageSource,
                            format = post.format ?: "",
                            link = post.link ?: "",
                            modified = post.modified ?: "",
                            slug = post.slug ?: "",
                            status = post.status ?: "",
                            sticky = post.sticky ?: false,
                            title = post.title?.rendered ?: "",
                            type = post.type ?: "",
                            embedded = post._embedded,
                            taxonomyMap = map,
                            id = 0
                        )
                    )
                }
            }

            // One batch insert is made per call, into the table that matches itemType.
            if(itemType == "custom_post_type"){
                repository.database?.getPostListDao()?.insertCustomPosts(customPosttoinsert)
            }else{
                repository.database?.getPostListDao()?.insertPosts(postsToCache)
            }
        }

        // The network result is returned whether or not it was cached.
        return postsData

    }
}
