/*
 * Lazily builds one Room database and caches it in AppDatabase.instance, so later calls return
 * that same object.
 */
package app.support

import android.content.Context
import androidx.room.Room
import app.fenteto.android.base.AppDatabase

/** Returns the shared [AppDatabase], building it on first use. */
class DatabaseProvider {

    fun getDatabase(context: Context): AppDatabase {
        // The value is checked again inside the lock so that two threads racing past the first
        // null check build only one database.
        return AppDatabase.instance ?: synchronized(this) {
            AppDatabase.instance ?: Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "local-database"
            ).addMigrations(AppDatabase.MIGRATION_1_2).fallbackToDestructiveMigration().build()
                .also { AppDatabase.instance = it }
        }
    }
}
