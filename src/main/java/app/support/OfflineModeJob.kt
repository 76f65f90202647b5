package app.support

import app.fenteto.android.base.AppDatabase
import app.fenteto.android.base.BaseActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched on a background dispatcher when the user leaves the store for the admin login while
 * offline mode is on: the offline cache (dashboard, posts, pages, menus) belongs to the store being
 * left, so every table is emptied. Room refuses clearAllTables on the main thread.
 */
class OfflineModeJob(
    private val activity: BaseActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every table's rows are deleted, but the tables and their schema stay, so the next start
        // needs no migration.
        AppDatabase.getDatabase(activity).clearAllTables()
    }
}
