package ui.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/** Coroutine helpers called with an explicit continuation. */
object CoroutineLauncher {

    /**
     * `withTimeoutOrNull(timeMillis, block)` for a caller that passes its continuation itself:
     * returns the block's result (null once [timeMillis] has passed), or COROUTINE_SUSPENDED, and
     * then the result goes to [completion] later. The frame of a suspended call is a
     * [SuspendStateMachine]; when it is resumed it calls back here (with no block), and the value it
     * was resumed with is the result.
     */
    @JvmStatic
    fun runWithTimeout(
        timeMillis: Long,
        block: (suspend CoroutineScope.() -> Any?)?,
        completion: Continuation<Any?>
    ): Any? {
        // The sign bit of label marks a resumed frame. Clearing it and returning result finishes
        // the call instead of starting the block again.
        if (completion is SuspendStateMachine && completion.label and Int.MIN_VALUE != 0) {
            completion.label -= Int.MIN_VALUE
            return completion.result
        }
        val frame = SuspendStateMachine(completion)
        // Label 1 marks the frame as waiting for the timeout's result.
        frame.label = 1
        val body: suspend () -> Any? = { withTimeoutOrNull(timeMillis) { block!!(this) } }
        return body.startCoroutineUninterceptedOrReturn(frame)
    }
}
