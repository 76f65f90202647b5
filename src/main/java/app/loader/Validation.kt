package app.loader

/** Whether the product's choices are complete enough to add it to the cart, and why not. */
data class Validation(
    val isValid: Boolean,
    val message: String = ""
)
