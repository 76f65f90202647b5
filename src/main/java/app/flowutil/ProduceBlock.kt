package app.flowutil

import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope

/** The producer body of [IterableChannelFlow.produceImpl]: collects every source into the channel. */
class ProduceBlock(
    private val owner: IterableChannelFlow,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (ProducerScope<Any?>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Any?>) {
        // The producer's channel closes when this returns, that is, after every source is
        // collected.
        owner.collectTo(scope)
    }
}
