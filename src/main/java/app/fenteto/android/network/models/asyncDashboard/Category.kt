package app.fenteto.android.network.models.asyncDashboard

import com.google.gson.annotations.JsonAdapter

/**
 * A category a product (or, by id only, a blog post) belongs to.
 */
@JsonAdapter(CategoryJsonAdapter::class)
data class Category(
    val id: Long = 0,
    val name: String = ""
)
