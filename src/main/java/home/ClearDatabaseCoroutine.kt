/*
 * Empties all tables of the app database, but only while the splash fragment is attached and has a
 * context.
 */
package home

import app.fenteto.android.base.AppDatabase

class ClearDatabaseCoroutine(private val fragment: SplashFragment) {
    suspend operator fun invoke() {
        if (fragment.isAdded && fragment.context != null) {
            AppDatabase.getDatabase(fragment.requireContext()).clearAllTables()
        }
    }
}
