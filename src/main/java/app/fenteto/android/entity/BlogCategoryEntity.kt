package app.fenteto.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A blog category shown on the blog categories screen. */
@Entity(tableName = "blog_category")
data class BlogCategoryEntity(
    @PrimaryKey
    val term_id: String,
    val name: String?,
    val parent: String?,
    val count: Int
)
