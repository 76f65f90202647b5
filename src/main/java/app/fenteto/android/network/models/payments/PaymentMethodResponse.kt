package app.fenteto.android.network.models.payments

/**
 * A payment gateway of the store; id "cod" pays on delivery.
 */
data class PaymentMethodResponse(
    val id: String = "",
    val method_title: String = ""
)
