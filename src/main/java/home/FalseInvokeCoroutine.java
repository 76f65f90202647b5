/*
 * Suspend-lambda body that calls the callback once with false and finishes without suspending.
 * create builds a fresh instance bound to the given continuation, invoke runs that instance's body
 * at once, and invokeSuspend does the work.
 */
package home;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that reports {@code false} to the given callback.
 */
public final class FalseInvokeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 onSearchCleared;

    public FalseInvokeCoroutine(Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.onSearchCleared = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FalseInvokeCoroutine(this.onSearchCleared, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the new instance at once and returns Unit, whatever invokeSuspend returns.
        FalseInvokeCoroutine coroutine = (FalseInvokeCoroutine) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If a failed Result is passed in, it is rethrown before the callback runs.
        kotlin.ResultKt.throwOnFailure(obj);
        this.onSearchCleared.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
