package home

/**
 * What a screen's LiveData holds while a request runs: [Loading], then the [Value] it produced,
 * or the [Error] that stopped it.
 */
sealed class LiveDataResult<out T> {
    /**
     * Loading and Error carry Nothing, so through out they fit a LiveDataResult of any T.
     */
    object Loading : LiveDataResult<Nothing>()
    data class Value<out T>(val value: T) : LiveDataResult<T>()
    data class Error(val error: Throwable) : LiveDataResult<Nothing>()
}
