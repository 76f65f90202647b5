/*
 * Channel flow operator that runs a stored three-argument suspend transform over an upstream flow.
 * flowCollect opens a coroutineScope and runs a TransformBlock built from this operator, the
 * upstream flow and the downstream collector inside it. create copies the same transform onto a
 * new operator with a changed context, capacity or overflow policy.
 */
package app.flowutil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;

public final class ChannelFlowTransform extends ChannelFlowOperator {

    public final SuspendLambda transform;

    public ChannelFlowTransform(Function3 function3, Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
        // The cast means the supplied function must be a SuspendLambda; anything else makes
        // construction throw ClassCastException.
        this.transform = (SuspendLambda) function3;
    }

    @Override
    public final ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new ChannelFlowTransform((Function3) this.transform, this.flow, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object flowCollect(FlowCollector flowCollector, Continuation continuation) {
        Object result = CoroutineScopeKt.coroutineScope(new TransformBlock(this, this.flow, flowCollector), continuation);
        // The suspension marker is returned unchanged so the caller suspends; any completed result
        // is reported as Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

}
