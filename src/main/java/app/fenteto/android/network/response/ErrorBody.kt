package app.fenteto.android.network.response

/** The JSON body of a failed request: `{"message": "..."}`. */
data class ErrorBody(
    val message: String? = null
)
