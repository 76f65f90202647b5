package app.fenteto.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Excerpt

/** A blog post stored whole (from the dashboard's blog sections), keyed by post id. */
@Entity(tableName = "post_details")
data class PostDetailsEntity(
    @PrimaryKey
    val id: String,
    val author: Long?,
    val content: Content,
    val date: String?,
    val excerpt: Excerpt,
    val featured_image_src: String,
    val format: String?,
    val link: String,
    val modified: String,
    val slug: String,
    val status: String,
    val sticky: Boolean?,
    val title: String,
    val type: String?
)
