package app.fenteto.android.network.models.order

import app.fenteto.android.network.models.userProfile.Billing
import app.fenteto.android.network.models.userProfile.Shipping

/**
 * A store order as the order endpoints return it; amounts are decimal strings in the order currency.
 */
data class CreateOrderResponse(
    val id: Long = 0,
    val status: String? = null,
    val currency_symbol: String? = null,
    val date_created: String? = null,
    val payment_method_title: String? = null,
    val total: String? = null,
    val discount_total: String? = null,
    val shipping_total: String? = null,
    val total_tax: String? = null,
    val customer_note: String? = null,
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val line_items: ArrayList<LineItem>? = null,
    val payment_url: String? = null,
    val order_checkout_payment_url: String? = null
)
