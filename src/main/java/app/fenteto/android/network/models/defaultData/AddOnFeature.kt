package app.fenteto.android.network.models.defaultData

/**
 * An add-on's state: 1 = active.
 */
data class AddOnFeature(
    val status: Int? = null
)
