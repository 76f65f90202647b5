package app.network.requests

import app.fenteto.android.entity.PrimaryMenuEntity
import app.fenteto.android.entity.SecondaryMenuEntity
import app.fenteto.android.network.models.customMenu.CustomMenu
import app.fenteto.android.network.models.customMenu.CustomMenuItem
import theme.ThemeColors

/**
 * Fetches primary or secondary menu items.
 *
 * If the device has internet:
 *   1. Calls the API and returns the parsed menu
 *   2. Caches the menu items in the local database
 *      (only if offline mode is enabled)
 *
 * If offline:
 *   1. If offline mode is NOT enabled → returns an empty CustomMenu
 *   2. If offline mode is enabled:
 *      - Primary menu:   queries MenuDao.getPrimaryMenu() and converts entities to CustomMenuItem objects
 *      - Secondary menu: queries MenuDao.getSecondaryMenu() and converts entities to CustomMenuItem objects
 *      - If the cached list is empty or null → returns an empty CustomMenu
 *        Otherwise → returns the cached menu as a CustomMenu
 *
 * @property primary true for the primary menu, false for the secondary menu.
 */
class MenuFetchContinuation(
    private val repository: MenuRepository,
    private val token: String,
    private val locale: String,
    private val primary: Boolean,
) {
    /**
     * The response is returned even when caching is skipped or the DAO is null.
     */
    suspend operator fun invoke(): CustomMenu {
        // Task 1: check internet connectivity
        if (repository.networkManager.isConnectedToInternet()) {
            // Fetched once and reused both for caching and as the return value.
            val response = repository.api.getMenuData(token, repository.buildHeaders(), locale)

            // Caching only happens when offline mode is enabled, so nothing gets stored for later
            // offline use otherwise.
            if (ThemeColors.offlineModeEnabled) {
                if (primary) {
                    // Insert all primary menu items into the local database
                    val entities = ArrayList<PrimaryMenuEntity>()
                    // Each item's ID is stored as a string and converted back with toInt() when
                    // the cache is read.
                    for (item in response) {
                        entities.add(
                            PrimaryMenuEntity(
                                menuId = item.ID.toString(),
                                title = item.title,
                                type = item.type,
                                `object` = item.`object`,
                                objectId = item.object_id,
                                postType = item.post_type,
                                url = item.url,
                                children = item.children,
                            )
                        )
                    }
                    // A null DAO silently skips caching; the fresh response is still returned.
                    repository.database.getMenuDao()?.insertPrimaryMenuList(entities)
                } else {
                    // Insert all secondary menu items into the local database
                    val entities = ArrayList<SecondaryMenuEntity>()
                    for (item in response) {
                        entities.add(
                            SecondaryMenuEntity(
                                menuId = item.ID.toString(),
                                title = item.title,
                                type = item.type,
                                `object` = item.`object`,
                                objectId = item.object_id,
                                postType = item.post_type,
                                url = item.url,
                                children = item.children,
                            )
                        )
                    }
                    // Secondary items go to their own table, so the two menus never overwrite each
                    // other.
                    repository.database.getMenuDao()?.insertSecondaryMenuList(entities)
                }
            }

            // Task 3: return the menu
            return response
        }

        // Task 2: offline branch
        if (!ThemeColors.offlineModeEnabled) {
            // Without offline mode, nothing is read from the cache and the caller gets an empty
            // menu.
            return CustomMenu()
        }

        // Both DAO queries are typed as PrimaryMenuEntity lists here, so the secondary query must
        // produce that type.
        val cached: List<PrimaryMenuEntity>? = if (primary) {
            repository.database.getMenuDao()?.getPrimaryMenu()
        } else {
            repository.database.getMenuDao()?.getSecondaryMenu()
        }

        // A null DAO, a null result and an empty table all give the same empty menu.
        if (cached == null || cached.isEmpty()) {
            return CustomMenu()
        }

        // Convert entities back to CustomMenuItem
        val menu = CustomMenu()
        val items = ArrayList<CustomMenuItem>()
        // menuId.toInt() throws if a stored ID is not numeric.
        for (entity in cached) {
            items.add(
                CustomMenuItem(
                    ID = entity.menuId.toInt(),
                    title = entity.title,
                    type = entity.type,
                    `object` = entity.`object`,
                    object_id = entity.objectId,
                    post_type = entity.postType,
                    url = entity.url,
                    children = entity.children,
                )
            )
        }
        menu.addAll(items)
        return menu
    }
}
