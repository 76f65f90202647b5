package app.fenteto.android.network.models.order

import app.fenteto.android.network.models.asyncDashboard.Image

/**
 * A product line of an order; subtotal and total are decimal strings.
 */
data class LineItem(
    val name: String = "",
    val parent_name: String? = null,
    val product_id: String = "",
    val quantity: Int = 0,
    val subtotal: String = "",
    val total: String = "",
    val image: Image? = null,
    val ams_order_thumbnail: String? = null,
    val meta_data: List<LineItemMetaData>? = null
)
