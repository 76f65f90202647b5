package app.network.responses

/**
 * Answer of register: data is the new account's list (shown by the subscription popup), errors the reasons it failed.
 */
data class VideoPlansCallback2(
    val data: List<Any>? = null,
    val errors: List<ResponseError>? = null
)
