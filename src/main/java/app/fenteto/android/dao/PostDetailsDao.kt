package app.fenteto.android.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import app.fenteto.android.entity.PostDetailsEntity

/** Blog posts stored whole, as shown by the dashboard's blog sections. */
@Dao
interface PostDetailsDao {

    /** A post already stored under the same id is replaced by the newer copy. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPost(posts: List<PostDetailsEntity>)
}
