package app.fenteto.android.network.models.asyncDashboard

/**
 * A row of the product's additional information: an attribute name and its options.
 */
data class CommonAttributeData(
    val name: String = "",
    val options: ArrayList<String> = ArrayList()
)
