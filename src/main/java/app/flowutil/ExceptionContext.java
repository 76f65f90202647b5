/*
 * Coroutine context that carries a Throwable alongside another context. Every CoroutineContext
 * operation is forwarded unchanged to the delegate, so lookups, folds and additions behave exactly
 * as on the delegate. The exception can only be read through its field.
 */
package app.flowutil;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {

    public final Throwable exception;

    public final CoroutineContext delegate;

    public ExceptionContext(CoroutineContext delegate, Throwable exception) {
        this.exception = exception;
        this.delegate = delegate;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public final Element get(Key key) {
        return this.delegate.get(key);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        // The result of minusKey, and of plus below, is the delegate's own result, so the stored
        // exception is not carried into it.
        return this.delegate.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return this.delegate.plus(context);
    }

}
