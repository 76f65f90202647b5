package app.flowutil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collecting body of [ChannelFlowTransform] (transformLatest): collects the upstream through
 * [JobAwareCollector], where each new value cancels the transform still running for the previous one.
 */
class TransformBlock(
    private val owner: ChannelFlowTransform,
    private val flow: Flow<Any?>,
    private val collector: FlowCollector<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val transform = owner.transform as suspend (FlowCollector<Any?>, Any?) -> Unit
        // Transforms are launched in scope, so the last one may still be running when collect
        // returns, and scope waits for it.
        flow.collect(JobAwareCollector(scope, collector, transform))
    }
}
