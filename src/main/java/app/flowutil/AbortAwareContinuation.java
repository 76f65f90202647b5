/*
 * Scope coroutine that filters which child cancellations reach it. A child cancelled with
 * ChildCancelledException is reported as handled and leaves this scope running, while any other
 * cause cancels the scope through cancelCoroutine.
 */
package app.flowutil;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.internal.ChildCancelledException;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class AbortAwareContinuation extends ScopeCoroutine
{

    public AbortAwareContinuation(CoroutineContext context, Continuation continuation) {
        super(context, continuation);
    }

    @Override
    public final boolean childCancelled(Throwable e) {
        boolean result;
        // ChildCancelledException counts as handled and goes no further; any other Throwable
        // cancels this coroutine.
        if (e instanceof ChildCancelledException) {
            result =  true;
        } else {
            // The value returned to the child is whatever cancelCoroutine reports for that cause.
            result = cancelCoroutine(e);
        }
        return result;
    }

}
