package app.fenteto.android.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.fenteto.android.entity.PageDetailsEntity
import app.fenteto.android.entity.PagesEntity

/** Pages, page details and the bookmark flag of cached posts. */
@Dao
abstract class CommonDao {

    /**
     * Sets the bookmark flag (1 bookmarked, 0 not) of the cached posts with these ids. The ids
     * may be Int, Long or String; postId is stored as text, so they are compared as text.
     */
    suspend fun updateBookmark(ids: List<*>, status: Int) =
        setBookmark(ids.map { it.toString() }, status)

    /**
     * postId is stored as text, so the ids arrive here as strings. An empty list updates nothing.
     */
    @Query("UPDATE posts SET bookmark = :status WHERE postId IN (:ids)")
    protected abstract suspend fun setBookmark(ids: List<String>, status: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertPages(pages: List<PagesEntity>)

    /**
     * There is no ORDER BY, so pages come in table order and the offset counts rows; page 3 of 10
     * is offset 20.
     */
    @Query("SELECT * FROM pages LIMIT :perPage OFFSET :offset")
    abstract suspend fun getAllPagesPaging(perPage: Int, offset: Int): List<PagesEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertPageDetails(page: PageDetailsEntity)

    /**
     * Only this page's details are removed; other pages are left alone.
     */
    @Query("DELETE FROM page_details WHERE page_id = :pageId")
    abstract suspend fun deletePageDetails(pageId: String)
}
