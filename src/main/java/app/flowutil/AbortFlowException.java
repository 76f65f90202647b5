/*
 * Cancellation that stops a flow once no more elements are needed and carries a value out of it;
 * the fixed message and empty stack trace keep each throw cheap.
 */
package app.flowutil;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {

    /**
     * Marked transient, so Java serialization leaves it out.
     */
    public final transient Object value;

    public AbortFlowException(Object value) {
        super("Flow was aborted, no more elements needed");
        this.value = value;
    }

    /**
     * Skips capturing a stack trace.
     */
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
