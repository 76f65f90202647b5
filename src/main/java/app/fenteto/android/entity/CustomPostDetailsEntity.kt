package app.fenteto.android.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Excerpt

/** One custom post type item stored whole, keyed by its id within its rest_base. */
@Entity(tableName = "custom_post_details", primaryKeys = ["id", "rest_base"])
data class CustomPostDetailsEntity(
    val id: String,
    @ColumnInfo(name = "rest_base")
    val restBase: String,
    val content: Content?,
    val date: String?,
    val excerpt: Excerpt?,
    val featured_image_src: String?,
    val link: String?,
    val modified: String?,
    val slug: String?,
    val status: String?,
    val title: String?,
    val type: String?
)
