package home

/** The store's answer to a request: the parsed [Success] response, or a [Failure] with its error. */
sealed class RemoteResult<out T> {
    data class Success<out T>(val response: T) : RemoteResult<T>()
    /**
     * Typed on Nothing, so one Failure fits a RemoteResult of any response type.
     */
    data class Failure(val error: Throwable) : RemoteResult<Nothing>()
}
