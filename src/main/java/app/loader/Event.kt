package app.loader

/**
 * A LiveData value meant to be handled once (a result that opens a screen or shows a message):
 * [getContentIfNotHandled] gives it the first time and null afterwards.
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else {
            // Marked before the content is returned, so every later call gets null, even from
            // another observer.
            hasBeenHandled = true
            content
        }

    /** The content, handled or not. */
    fun peekContent(): T = content
}
