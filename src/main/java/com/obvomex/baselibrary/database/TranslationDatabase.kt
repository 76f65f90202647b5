/*
 * Declares the Room database of the two translation tables. One instance per process is created
 * lazily behind a lock.
 */
package com.obvomex.baselibrary.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/** The library's own database: the cache of machine translations. */
@Database(
    entities = [OriginalTextEntity::class, TranslationEntity::class],
    version = 1,
    exportSchema = false
)
abstract class TranslationDatabase : RoomDatabase() {

    abstract fun translationDao(): TranslationDao

    companion object {
        @Volatile
        private var instance: TranslationDatabase? = null

        /**
         * A built instance is returned without locking. The second check under the lock stops two
         * threads from building two databases, and the application context keeps no Activity
         * alive.
         */
        fun getInstance(context: Context): TranslationDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    TranslationDatabase::class.java,
                    "ams_translations.db"
                ).build().also { instance = it }
            }
    }
}
