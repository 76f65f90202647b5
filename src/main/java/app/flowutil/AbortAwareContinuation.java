package app.flowutil;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import coroutineutil.ExceptionHandlingCoroutine;

public final class AbortAwareContinuation extends ExceptionHandlingCoroutine
{

    public AbortAwareContinuation(CoroutineContext context, Continuation continuation) {
        super(context, continuation);
    }

    @Override
    public final boolean handlesException(Throwable e) {
        boolean result;
        // FlowCancellation counts as handled and goes no further; any other Throwable is left to
        // handleCancellation.
        if (e instanceof FlowCancellation) {
            result =  true;
        } else {
            result = handleCancellation(e);
        }
        return result;
    }

}
