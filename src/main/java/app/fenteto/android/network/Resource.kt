package app.fenteto.android.network

import app.fenteto.android.network.response.ErrorBody

/** Outcome of a request: its body, or why it failed. */
sealed class Resource<out T> {

    /** The request answered 2xx with [value] as its body. */
    data class Success<out T>(val value: T) : Resource<T>()

    /**
     * The request failed: [isNetworkError] for a timeout, else [errorCode] is the HTTP status
     * (null when no answer came) and [errorBody] the parsed `{"message"}` body, if any.
     */
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?
    ) : Resource<Nothing>()
}
