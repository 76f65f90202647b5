package home

import app.fenteto.android.network.models.defaultData.DefaultData
import kotlinx.coroutines.CoroutineScope

/**
 * Splash step launched on a background dispatcher as soon as the default data is in: when the store
 * has offline mode switched off, the offline cache (dashboard, posts, pages, menus kept while it was
 * on) is no longer read, so its tables are emptied (ClearDatabaseCoroutine skips this once the
 * splash is detached).
 */
class DefaultDataLoadCoroutine(
    private val data: DefaultData,
    private val fragment: SplashFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any value other than 1, including a missing theme or setting, counts as off and empties
        // the cache.
        if (data.theme?.app_settings?.general_settings?.enable_offline_mode != 1) {
            ClearDatabaseCoroutine(fragment)()
        }
    }
}
