package app.fenteto.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.fenteto.android.network.models.commonModel.Title

/** One row of the pages list (offline paging of the pages screen). */
@Entity(tableName = "pages")
data class PagesEntity(
    @PrimaryKey
    val page_id: String,
    val title: Title,
    val status: String,
    val parent_id: Int,
    val type: String,
    val slug: String
)
