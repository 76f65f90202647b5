package app.fenteto.android.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Excerpt
import app.fenteto.android.network.models.postDetailResponse.Embedded

/**
 * A post of a custom post type list, like [PostListEntity] plus the rest_base it was listed
 * under and its post type (item_type); unique per postId and rest_base.
 */
@Entity(tableName = "custom_post", indices = [Index(value = ["postId", "rest_base"], unique = true)])
data class CustomPostEntity(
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
    @ColumnInfo(name = "rest_base")
    val restBase: String,
    val item_type: String,
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val author: Long? = null
)
