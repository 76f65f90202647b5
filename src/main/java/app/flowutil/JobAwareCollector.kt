package app.flowutil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The upstream collector of [TransformBlock] (transformLatest): each new value cancels the
 * transform still running for the previous one, waits for it to finish, then starts its own in
 * [scope]. [EmitContinuation] is the continuation of its [emit].
 */
class JobAwareCollector(
    private val scope: CoroutineScope,
    private val collector: FlowCollector<Any?>,
    private val transform: suspend (FlowCollector<Any?>, Any?) -> Unit
) : FlowCollector<Any?> {

    private var previous: Job? = null

    override suspend fun emit(value: Any?) {
        // join waits until the cancelled transform has fully finished, so two transforms never run
        // at once.
        previous?.apply {
            cancel()
            join()
        }
        // UNDISPATCHED starts the transform at once in the emitting coroutine, up to its first
        // suspension, keeping values in order.
        previous = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            transform(collector, value)
        }
    }
}
