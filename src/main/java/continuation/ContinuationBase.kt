package continuation

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The frame of a hand-written suspend function: it keeps the caller's [completion], and when it is
 * resumed it runs [invokeSuspend] with the value it was resumed with (a failure is thrown into the
 * completion instead). What [invokeSuspend] returns goes on to the completion, unless it is
 * [COROUTINE_SUSPENDED], in which case the frame waits to be resumed again. Written with public
 * coroutine API, in the shape of the standard library's (internal) continuation base.
 */
abstract class ContinuationBase(
    @JvmField val completion: Continuation<Any?>?
) : Continuation<Any?> {

    override val context: CoroutineContext
        get() = completion!!.context

    /** Runs the next step of the function with the value the frame was resumed with. */
    abstract fun invokeSuspend(obj: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome: Result<Any?> = try {
            // A failed result throws at getOrThrow, skipping invokeSuspend and going straight to
            // the completion.
            val value = invokeSuspend(result.getOrThrow())
            // Returns without resuming the completion. The frame is resumed again later.
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // The completion is resumed once for each step that did not suspend.
        completion!!.resumeWith(outcome)
    }
}
