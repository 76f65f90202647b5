package app.fenteto.android.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.fenteto.android.entity.AsyncDashboardEntity

/** Offline copy of the home dashboard: one row per dashboard section, in server order. */
@Dao
interface AsyncDashboardDao {

    /**
     * A row whose id already exists is replaced, not duplicated. Rows with other ids stay until
     * deleteData runs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertData(items: List<AsyncDashboardEntity>)

    /** Rows come back in insertion order, i.e. the order of the last server response. */
    @Query("SELECT * FROM async_dashboard ORDER BY id")
    suspend fun getData(): List<AsyncDashboardEntity>

    @Query("DELETE FROM async_dashboard")
    suspend fun deleteData()
}
