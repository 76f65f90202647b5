/*
 * Holds the suspended state of JobAwareCollector.emit between resumptions. The fields keep the
 * values and label across a suspension, and invokeSuspend re-enters emit with this object.
 */
package app.flowutil;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.Job;

public final class EmitContinuation extends ContinuationImpl {

    public JobAwareCollector currentFlow;
    public Job job;
    public Object value;

    public Object result;
    public int label;
    public final JobAwareCollector owner;

    public EmitContinuation(JobAwareCollector collector, Continuation continuation) {
        super(continuation);
        this.owner = collector;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // The sign bit of label is set before re-entering emit, which receives null as its value.
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }

}
