/*
 * Resume frame for ProductFlow.emit: when resumed it stores the incoming value in result, sets the
 * sign bit of label and calls emit again with itself as the continuation.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ProductFlowContinuation extends ContinuationImpl {
    public Object result;
    public final ProductFlow owner;
    public int label;

    public ProductFlowContinuation(ProductFlow outer, Continuation continuation) {
        super(continuation);
        owner = outer;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
