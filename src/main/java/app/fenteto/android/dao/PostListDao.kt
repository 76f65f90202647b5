package app.fenteto.android.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.fenteto.android.entity.CustomPostEntity
import app.fenteto.android.entity.PostListEntity

/**
 * Blog post lists ("posts") and custom post type lists ("custom_post", keyed by rest_base) for
 * offline paging. Paging is LIMIT/OFFSET over the stored order; the category/term filter matches
 * the id as text inside the stored taxonomyMap JSON.
 */
@Dao
interface PostListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPosts(posts: List<PostListEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCustomPosts(posts: List<CustomPostEntity>)

    /**
     * There is no ORDER BY, so paging follows table order and the offset counts rows; page 3 of 10
     * is offset 20.
     */
    @Query("SELECT * FROM posts LIMIT :perPage OFFSET :offset")
    suspend fun getPosts(perPage: Int, offset: Int): List<PostListEntity>

    /**
     * The id needs a non-digit on each side. So 12 matches ",12," but not 112 or 123, and an id at
     * the very start or end of the JSON never matches.
     */
    @Query("SELECT * FROM posts WHERE taxonomyMap GLOB '*[^0-9]' || :id || '[^0-9]*' LIMIT :perPage OFFSET :offset")
    suspend fun getPostsId(id: Int, perPage: Int, offset: Int): List<PostListEntity>

    /** Search over posts; the caller builds the SQL with its LIKE patterns as bound arguments. */
    @RawQuery
    suspend fun getSearchPosts(query: SupportSQLiteQuery): List<PostListEntity>

    @Query("SELECT * FROM posts WHERE postId IN (:ids)")
    suspend fun getPostsByIds(ids: List<String>): List<PostListEntity>

    /**
     * This returns only posts of the custom post type named by restBase.
     */
    @Query("SELECT * FROM custom_post WHERE rest_base = :restBase LIMIT :perPage OFFSET :offset")
    suspend fun getCustomPosts(restBase: String, perPage: Int, offset: Int): List<CustomPostEntity>

    /**
     * The same id match as getPostsId, limited to one restBase.
     */
    @Query("SELECT * FROM custom_post WHERE rest_base = :restBase AND taxonomyMap GLOB '*[^0-9]' || :id || '[^0-9]*' LIMIT :perPage OFFSET :offset")
    suspend fun getCustomPostsId(restBase: String, id: Int, perPage: Int, offset: Int): List<CustomPostEntity>

    @RawQuery
    suspend fun getCustomSearchPosts(query: SupportSQLiteQuery): List<CustomPostEntity>
}
