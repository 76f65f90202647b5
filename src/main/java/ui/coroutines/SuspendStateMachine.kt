/*
 * Keeps a suspended call's step and resume value; resuming stores the value, flags label and
 * re-enters CoroutineLauncher.runWithTimeout with zero timeout and this object.
 */
package ui.coroutines

import continuation.ContinuationBase
import kotlin.coroutines.Continuation

class SuspendStateMachine(continuation: Continuation<Any?>?) : ContinuationBase(continuation) {
    @JvmField
    var label: Int = 0
    @JvmField
    var result: Any? = null
    @JvmField
    var function: kotlin.jvm.functions.Function2<Any?, Any?, Any?>? = null
    @JvmField
    var resultRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null

    override fun invokeSuspend(obj: Any?): Any? {
        result = obj
        // Sets only the sign bit and keeps the step number in label's lower bits, so 2 becomes
        // Int.MIN_VALUE + 2.
        label = label or Int.MIN_VALUE
        return CoroutineLauncher.runWithTimeout(0L, null, this)
    }
}
