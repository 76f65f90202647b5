package app.support

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema steps of [app.fenteto.android.base.AppDatabase]. Version 2 added the menu cache: the
 * primary_menu and secondary_menu tables (same columns), which version 1 files lack; the other
 * tables are unchanged.
 */
class DatabaseMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Any other version pair passes through unchanged. The tables are created with IF NOT
        // EXISTS, so a file that already has them keeps them as they are.
        if (startVersion == 1 && endVersion == 2) {
            db.execSQL(MENU_TABLE.format("primary_menu"))
            db.execSQL(MENU_TABLE.format("secondary_menu"))
        }
    }

    private companion object {
        // As in the exported schema (schemas/app.fenteto.android.base.AppDatabase/2.json).
        const val MENU_TABLE =
            "CREATE TABLE IF NOT EXISTS `%s` (`menuId` TEXT NOT NULL, `title` TEXT, `type` TEXT, " +
                "`object` TEXT, `objectId` TEXT, `postType` TEXT, `url` TEXT, `children` TEXT, " +
                "PRIMARY KEY(`menuId`))"
    }
}
