/*
 * Shared collector that ignores every value and returns Unit at once, so collecting into it runs
 * the upstream flow only for its side effects.
 */
package app.flowutil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class NopFlowCollector implements FlowCollector {

    public static final NopFlowCollector INSTANCE = new NopFlowCollector();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }

}
