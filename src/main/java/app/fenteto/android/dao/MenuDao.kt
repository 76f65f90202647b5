package app.fenteto.android.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.fenteto.android.entity.PrimaryMenuEntity
import app.fenteto.android.entity.SecondaryMenuEntity

/** The store's primary and secondary menus, each in its own table. */
@Dao
interface MenuDao {

    /**
     * Rows whose key already exists are replaced. Rows missing from a newer menu stay in the
     * table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrimaryMenuList(items: List<PrimaryMenuEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSecondaryMenuList(items: List<SecondaryMenuEntity>)

    /**
     * There is no ORDER BY, so menu items come back in table order.
     */
    @Query("SELECT * FROM primary_menu")
    suspend fun getPrimaryMenu(): List<PrimaryMenuEntity>

    /** Both menu tables have the same columns, so secondary rows are read as PrimaryMenuEntity. */
    @Query("SELECT * FROM secondary_menu")
    suspend fun getSecondaryMenu(): List<PrimaryMenuEntity>
}
