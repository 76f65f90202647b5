/*
 * Coroutine body that, once started in a scope, reports false to a one-argument callback and
 * finishes at once without suspending.
 */
package home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FalseCallbackSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives Boolean.FALSE each time the body runs.
     */
    public final Function1 callback;

    public FalseCallbackSuspendLambda(Function1 function1, Continuation completion) {
        super(2, completion);
        this.callback = function1;
    }

    /**
     * Each start gets a fresh instance that shares the same callback and is bound to the given
     * continuation.
     */
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new FalseCallbackSuspendLambda(this.callback, continuation);
    }

    /**
     * The scope argument is cast but not used by the body.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FalseCallbackSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so the callback is not called when the body is resumed
        // with an exception.
        ResultKt.throwOnFailure(result);
        this.callback.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
