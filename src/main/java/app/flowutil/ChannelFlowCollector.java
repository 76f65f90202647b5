/*
 * Bridges a flow into a channel: each value passed to emit is sent to the held producer scope, so
 * emitting suspends whenever that send suspends.
 */
package app.flowutil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelFlowCollector implements FlowCollector {

    public final ProducerScope $scope;

    public ChannelFlowCollector(ProducerScope $scope) {
        this.$scope = $scope;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object result = $scope.send(value, continuation);
        // The suspension marker is passed through so the caller suspends; any other result means
        // send finished, and emit reports Unit.
        return (result == CoroutineSingletons.COROUTINE_SUSPENDED) ? result : Unit.INSTANCE;
    }

}
