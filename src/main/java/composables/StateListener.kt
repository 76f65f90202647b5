package composables

/**
 * Observer callback of an on/off LiveData (FunctionObserver kind 2): hands the flag, false for
 * null, to [onState].
 */
class StateListener(val onState: (Boolean) -> Unit) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Only Boolean true counts. null and every other value give false.
        onState(value == true)
    }
}
