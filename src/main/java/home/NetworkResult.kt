package home

/**
 * State of a request as the payment screen shows it: [Loading] while it runs, then [Success]
 * with the answer or [Error] with the message to show.
 */
sealed class NetworkResult<T>(val data: T? = null, val message: String? = null) {
    class Loading<T> : NetworkResult<T>()
    class Success<T>(data: T) : NetworkResult<T>(data)
    /**
     * An error can still carry data next to its message; both default to null.
     */
    class Error<T>(message: String?, data: T? = null) : NetworkResult<T>(data, message)
}
