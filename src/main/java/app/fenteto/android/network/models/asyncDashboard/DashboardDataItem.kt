package app.fenteto.android.network.models.asyncDashboard

/**
 * One dashboard section: item_type "new_blogs", "sticky_blogs", "banner", "cart_products", ...; position is a numeric string; enable 1 = shown.
 */
data class DashboardDataItem(
    val enable: Int? = null,
    val item_type: String = "",
    val label: String? = null,
    val position: String = "0",
    val style: Style = Style(),
    val value: ArrayList<Value> = ArrayList()
)
