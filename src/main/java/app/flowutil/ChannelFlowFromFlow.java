/*
 * Channel-backed wrapper around an upstream flow that adds no transformation of its own.
 * Collecting it runs the upstream flow straight into the given collector. create rebuilds the
 * wrapper with a new context, capacity or overflow policy, and dropChannelOperators hands back the
 * bare upstream flow.
 */
package app.flowutil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;

public final class ChannelFlowFromFlow extends ChannelFlowOperator {

    public ChannelFlowFromFlow(Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int default2) {
        // Each set bit in default2 replaces one argument with a default: bit 2 gives
        // EmptyCoroutineContext, bit 4 gives capacity -3, and bit 8 gives BufferOverflow.SUSPEND.
        // For example, default2 = 6 replaces the context and capacity and keeps only the caller's
        // onBufferOverflow.
        super(flow, ((default2 & 2) != 0) ? EmptyCoroutineContext.INSTANCE : context, ((default2 & 4) != 0) ? -3 : capacity, ((default2 & 8) != 0) ? BufferOverflow.SUSPEND : onBufferOverflow);
    }

    @Override
    public final ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new ChannelFlowFromFlow(capacity, context, flow, onBufferOverflow);
    }

    @Override
    public final Flow dropChannelOperators() {
        return this.flow;
    }

    @Override
    public final Object flowCollect(FlowCollector collector, Continuation completion) {
        Object result = this.flow.collect(collector, completion);
        // The suspension marker goes back unchanged so the caller suspends; otherwise collection
        // finished and Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Takes its arguments in a different order from the other constructor and applies no defaults.
     */
    public ChannelFlowFromFlow(int capacity, CoroutineContext context, Flow flow, BufferOverflow onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
    }

}
