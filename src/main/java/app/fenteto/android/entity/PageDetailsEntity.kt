package app.fenteto.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Title

/** A page's details (title and rendered content), one row per page id. */
@Entity(tableName = "page_details")
data class PageDetailsEntity(
    @PrimaryKey
    val page_id: String,
    val title: Title?,
    val content: Content?,
    val link: String?,
    val modified: String?
)
