package app.fenteto.android.network.models.checkoutFields

/**
 * The store's checkout form fields, cached as "checkout_fields_data"; a null list hides its section.
 */
data class CheckoutFieldData(
    val checkout_billing_fields: List<CheckoutField>? = null,
    val checkout_shipping_fields: List<CheckoutField>? = null
)
