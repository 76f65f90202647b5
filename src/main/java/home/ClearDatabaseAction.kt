/*
 * Builds a suspend block that clears all tables of AppDatabase for the fragment's context.
 */
package home

import app.fenteto.android.base.AppDatabase
import kotlinx.coroutines.CoroutineScope

fun ClearDatabaseAction(
    owner: StartFragment
): suspend CoroutineScope.() -> Unit = {
    AppDatabase.getDatabase(owner.requireContext()).clearAllTables()
}
