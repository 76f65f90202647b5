package app.fenteto.android.network.models.checkoutFields

/**
 * A checkout form field: type "text", "textarea", "select", "multiselect", "radio", "checkbox", "date", "password", "country", "state" or "heading"; options value -> label.
 */
data class CheckoutField(
    val name: String = "",
    val label: String? = null,
    val placeholder: String? = null,
    val type: String = "text",
    val required: Boolean = false,
    val isEnabled: Boolean = true,
    val default: String? = null,
    val options: Map<String, String>? = null
)
