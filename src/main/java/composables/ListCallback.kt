package composables

/**
 * Observer callback of a list LiveData (FunctionObserver kind 1): hands the list, or an empty
 * list for null, to [onList].
 */
class ListCallback(val onList: (List<*>) -> Unit) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // null gives an empty list. A value that is not a List throws ClassCastException.
        onList((value as List<*>?).orEmpty())
    }
}
