package app.fenteto.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A product category term. */
@Entity(tableName = "category")
data class CategoryEntity(
    @PrimaryKey
    val term_id: String,
    val name: String?,
    val parent: String?,
    val count: Int,
    val image: String?
)
