package app.network.responses

/**
 * One error of an answer.
 */
data class ResponseError(
    val code: String? = null,
    val message: String? = null
)
