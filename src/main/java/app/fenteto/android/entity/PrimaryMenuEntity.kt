package app.fenteto.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An item of the primary menu; children (sub items) are stored as JSON. */
@Entity(tableName = "primary_menu")
data class PrimaryMenuEntity(
    @PrimaryKey
    val menuId: String,
    val title: String?,
    val type: String?,
    val `object`: String?,
    val objectId: String?,
    val postType: String?,
    val url: String?,
    val children: List<*>?
)
