/*
 * Loads the async dashboard from the network when online and from the local database otherwise.
 * When connected, the response is returned as fetched. If offline mode is on, the response is also
 * written to the dashboard cache, and the posts of blog items are saved to the post table. When
 * not connected, the cached dashboard rows are mapped back into DashboardData items, so a later
 * offline call sees what the last caching online call stored.
 */
package app.network.requests

import app.fenteto.android.network.models.asyncDashboard.DashboardData
import app.fenteto.android.network.models.asyncDashboard.DashboardDataItem
import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Excerpt
import app.fenteto.android.entity.AsyncDashboardEntity
import app.fenteto.android.entity.PostDetailsEntity
import repository.buildHeaders
import theme.ThemeColors

suspend fun fetchDashboardRequest(
    repository: AccountRepository,
    authHeader: String
): DashboardData? {
    return if (repository.networkManager.isConnectedToInternet()) {
        // This call is not inside a try, so its failure reaches the caller instead of falling back
        // to the cache.
        val dashboardModel = repository.apiInterface.getAsyncDashboard(authHeader, buildHeaders(repository))
        // Replace the cached dashboard and blog posts with the fresh response
        if (ThemeColors.offlineModeEnabled) {
            try {
                // Only the dashboard table is cleared before the rewrite. A null DAO silently
                // skips both this delete and the later insert.
                repository.appDatabase.asyncDashboardDao()?.deleteData()
                val list: MutableList<AsyncDashboardEntity> = mutableListOf()
                for (item in dashboardModel) {
                    list.add(
                        AsyncDashboardEntity(
                            itemType = item.item_type,
                            value = item.value,
                            enable = item.enable,
                            label = item.label,
                            position = item.position,
                            style = item.style
                        )
                    )

                    // For the two blog item types, each post in value becomes a PostDetailsEntity.
                    // This inner list shadows the dashboard list and is inserted once per matching
                    // item.
                    if (item.item_type == "new_blogs" || item.item_type == "sticky_blogs") {
                        val list: MutableList<PostDetailsEntity> = mutableListOf()
                        item.value?.forEach { it ->
                            val content = Content(
                                protected = it.content.protected,
                                rendered = it.content.rendered
                            )
                            val excerpt = Excerpt(
                                rendered = it.excerpt.rendered
                            )
                            // Nullable post fields fall back to an empty string, and the numeric
                            // id is stored as text, so 42 becomes "42".
                            list.add(
                                PostDetailsEntity(
                                    id = it.id.toString(),
                                    author = it.author,
                                    content = content,
                                    date = it.date,
                                    excerpt = excerpt,
                                    featured_image_src = it.featuredImageSource ?: "",
                                    format = it.format,
                                    link = it.link ?: "",
                                    modified = it.modified ?: "",
                                    slug = it.slug ?: "",
                                    status = it.status ?: "",
                                    sticky = it.sticky,
                                    title = it.title.rendered ?: "",
                                    type = it.type
                                )
                            )
                        }
                        repository.appDatabase.postDetailsDao()?.insertPost(list)
                    }
                }
                // Dashboard rows are inserted together after the loop, in the order the response
                // listed them.
                val dapter = repository.appDatabase.asyncDashboardDao()
                dapter?.insertData(list)
            } catch (e: Exception) {
                // A caching failure is only logged, and the fresh network response is still
                // returned below.
                e.printStackTrace()
            }
        }
        dashboardModel
    } else {
        // Offline: rebuild the dashboard from the cached entities
        try {
            val enableData = repository.appDatabase.asyncDashboardDao()?.getData()
            // A null result gives null, while an empty table gives an empty DashboardData rather
            // than null.
            if (enableData == null) {
                null
            } else {
                DashboardData().apply {
                    addAll(enableData.map {
                        DashboardDataItem(
                            enable = it.enable,
                            item_type = it.itemType,
                            label = it.label,
                            position = it.position,
                            style = it.style,
                            value = it.value
                        )
                    })
                }
            }
        } catch (e: Exception) {
            // Any read or mapping error makes the offline path return null.
            e.printStackTrace()
            null
        }
    }
}
