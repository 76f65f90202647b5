package home

/**
 * A tap on the shipping address form, with the form's fields as they were when it was tapped.
 */
data class ClickEvent(
    val value: ClickTypes,
    val firstName: String? = null,
    val lastName: String? = null,
    val company: String? = null,
    val country: String? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zipCode: String? = null
) {
    /**
     * The only tap kind; field values not filled in by the sender stay null.
     */
    enum class ClickTypes {
        /** Save the shipping address. */
        SAVE_SHPPING
    }
}
