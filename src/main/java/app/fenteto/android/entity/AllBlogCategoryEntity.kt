package app.fenteto.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A blog category of the full (all levels) category list. */
@Entity(tableName = "all_blog_category")
data class AllBlogCategoryEntity(
    @PrimaryKey
    val term_id: String,
    val name: String?,
    val parent: String?,
    val count: Int
)
