package app.flowutil

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** One source of [IterableChannelFlow]: collects [flow] into the shared channel [collector]. */
class ProduceCollectBlock(
    private val flow: Flow<Any?>,
    private val collector: FlowCollector<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This suspends until flow completes; the scope goes unused, and a failure in flow ends
        // this block with that exception.
        flow.collect(collector)
    }
}
