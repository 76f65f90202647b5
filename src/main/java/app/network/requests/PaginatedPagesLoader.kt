package app.network.requests

import app.fenteto.android.entity.PagesEntity
import app.fenteto.android.network.models.commonModel.Title
import app.fenteto.android.network.models.pagesData.PagesData
import app.fenteto.android.network.models.pagesData.PagesDataItem
import theme.ThemeColors

/**
 * Loader for PaginatedPages API request with online/offline support.
 *
 * @param repository The ContentRepository instance
 * @param endpoint The API endpoint
 * @param queryParams Query parameters map (per_page and page are also used for offline paging)
 */
class PaginatedPagesLoader(
    private val repository: ContentRepository,
    private val endpoint: String,
    private val queryParams: HashMap<String, Any>
) {
    /**
     * Returns null only when offline with offline mode disabled; offline with no stored rows also
     * yields null.
     */
    suspend operator fun invoke(): PagesData? {
        // if online then fetch pages from network and insert into database
        return if (repository.networkManager.isConnectedToInternet()) {
            // A network failure propagates to the caller and nothing is written to the database.
            val pagesData = repository.api.getPaginatedPages(endpoint, repository.buildHeaders(), queryParams)
            // if offlineMode enabled then insert pages into database
            if (ThemeColors.offlineModeEnabled) {
                // Null fields are replaced with defaults so every stored row is complete; a
                // missing id becomes page_id "0".
                val pagesEntities = mutableListOf<PagesEntity>()
                for (i in pagesData) {
                    pagesEntities.add(
                        PagesEntity(
                            page_id = (i.id ?: 0L).toString(),
                            title = i.title ?: Title(""),
                            status = i.status ?: "",
                            parent_id = i.parent ?: 0,
                            type = i.type ?: "",
                            slug = i.slug ?: ""
                        )
                    )
                }
                // Runs only after the whole response is mapped; if commonDao() returns null the
                // pages are not stored and the network result is still returned.
                repository.appDatabase.commonDao()?.insertPages(pagesEntities)
            }
            pagesData
        }
        // if offline and offlineMode enabled then fetch pages from database
        else {
            if (ThemeColors.offlineModeEnabled) {
                // Both values must be Int in queryParams, or the cast throws; a missing page
                // counts as 0 and a missing per_page as 20.
                val page = (queryParams["page"] ?: 0) as Int
                val perPage = (queryParams["per_page"] ?: 20) as Int
                // Pages are 1-based, with page 0 treated like page 1, e.g. page 3 with per_page 20
                // gives offset 40.
                val offset = if (page == 0) 0 else (perPage * (page - 1))
                val pagesEntities = repository.appDatabase.commonDao()?.getAllPagesPaging(perPage, offset)
                var pagesData: PagesData? = null
                pagesEntities?.let {
                    // A non-null DAO result, even an empty list, produces an empty PagesData
                    // rather than null.
                    pagesData = pagesData ?: PagesData()
                    pagesData.addAll(pagesEntities.map { entity ->
                        PagesDataItem(
                            id = entity.page_id.toLong(),
                            title = entity.title,
                            status = entity.status,
                            parent = entity.parent_id,
                            type = entity.type,
                            slug = entity.slug
                        )
                    })
                }
                pagesData
            }
            // if offline and offlineMode disabled, return null
            else {
                null
            }
        }
    }
}
