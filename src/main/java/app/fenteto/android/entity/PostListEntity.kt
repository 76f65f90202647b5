package app.fenteto.android.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Excerpt
import app.fenteto.android.network.models.postDetailResponse.Embedded

/**
 * A blog post of a list page, for offline paging and search. postId is unique, so a post fetched
 * again replaces its row. taxonomyMap holds the post's numeric taxonomy arrays (e.g.
 * {"categories":[3,7]}) as JSON, which the category filter matches with LIKE. bookmark is 1 for
 * a bookmarked post.
 */
@Entity(tableName = "posts", indices = [Index(value = ["postId"], unique = true)])
data class PostListEntity(
    val postId: String,
    val content: Content?,
    val date: String,
    val excerpt: Excerpt?,
    val featuredImage: String?,
    val format: String,
    val link: String,
    val modified: String,
    val slug: String,
    val status: String,
    val sticky: Boolean,
    val title: String,
    val type: String,
    val embedded: Embedded?,
    val taxonomyMap: HashMap<*, *>?,
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val author: Long? = null,
    @ColumnInfo(defaultValue = "0")
    val bookmark: Int = 0
)
