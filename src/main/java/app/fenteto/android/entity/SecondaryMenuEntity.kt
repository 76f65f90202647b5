package app.fenteto.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An item of the secondary menu; the same columns as [PrimaryMenuEntity], so MenuDao reads both
 * tables into that class.
 */
@Entity(tableName = "secondary_menu")
data class SecondaryMenuEntity(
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
