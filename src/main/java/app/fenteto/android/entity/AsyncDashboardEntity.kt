package app.fenteto.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.fenteto.android.network.models.asyncDashboard.Style
import app.fenteto.android.network.models.asyncDashboard.Value

/** One home dashboard section as last received; value and style are stored as JSON. */
@Entity(tableName = "async_dashboard")
data class AsyncDashboardEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val itemType: String,
    val value: ArrayList<Value>,
    val enable: Int?,
    val label: String?,
    val position: String,
    val style: Style
)
