package app.fenteto.android.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A term of a custom taxonomy, stored per rest_base of its post type. */
@Entity(tableName = "main_taxonomy")
data class MainTaxonomyEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val term_id: String,
    val name: String?,
    val featured_image: String?,
    @ColumnInfo(name = "rest_base")
    val restBase: String
)
