package app.fenteto.android.network.models.checkoutFields

/**
 * An option of a multi-select checkout field and whether it is checked.
 */
data class MultipleOptionData(
    var name: String = "",
    var isSelected: Boolean = false
)
