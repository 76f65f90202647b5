/*
 * Merges a collection of flows into one channel flow. produceImpl opens a producer coroutine whose
 * channel is sized from this flow's capacity. collectTo launches one child coroutine per flow in
 * the iterable, and each child collects its flow into a ChannelFlowCollector that sends into the
 * shared producer scope. Values from different flows interleave in the channel with no fixed order
 * between flows.
 */
package app.flowutil;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.ChannelFlow;

public final class IterableChannelFlow extends ChannelFlow {

    /**
     * Held as Object and cast back to Iterable wherever it is read; create passes the same
     * iterable to the copy.
     */
    public final Object flows;

    public IterableChannelFlow(Iterable flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.flows = flow;
    }

    @Override
    public final Object collectTo(ProducerScope scope, Continuation completion) {
        // One collector is shared by every launched child, because it only forwards values to the
        // scope's send.
        ChannelFlowCollector collector = new ChannelFlowCollector(scope);
        Iterator iterator = ((Iterable) this.flows).iterator();

        while (iterator.hasNext()) {
            // Each element must be a Flow, or the cast throws ClassCastException before later
            // elements are launched.
            Flow flow = (Flow) iterator.next();
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProduceCollectBlock(flow, collector, null));
        }

        // Returns right after launching, without waiting. The launched coroutines are children of
        // the producer scope, so the producer completes only after they do. An empty iterable
        // launches nothing and returns at once.
        return Unit.INSTANCE;
    }

    @Override
    public final ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new IterableChannelFlow((Iterable) this.flows, context, capacity, onBufferOverflow);
    }

    @Override
    public final ReceiveChannel produceImpl(CoroutineScope scope) {
        ProduceBlock block = new ProduceBlock(this, null);

        // The channel takes this flow's capacity (OPTIONAL_CHANNEL becomes BUFFERED) and the
        // onBufferOverflow given to the constructor; it is started with CoroutineStart.DEFAULT.
        // The returned coroutine is also the receive channel the caller reads from.
        int produceCapacity = capacity == Channel.OPTIONAL_CHANNEL ? Channel.BUFFERED : capacity;
        return ProduceKt.produce(scope, this.context, produceCapacity, this.onBufferOverflow, CoroutineStart.DEFAULT, null, block);
    }

}
