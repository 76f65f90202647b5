package home;

import U0.q_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that reports {@code false} to the given callback.
 */
public final class FalseInvokeCoroutine extends b1.g implements Function2 {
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
        // A fresh instance is built per call so the captured callback, not this instance's state,
        // is what runs.
        FalseInvokeCoroutine coroutine = (FalseInvokeCoroutine) create(obj, (Continuation) obj2);
        q_2 unit = q_2.a;
        // The body never suspends, so unit is returned directly instead of the suspend result.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a1.a_2 suspended = a1.a_2.COROUTINE_SUSPENDED;
        a.a_2.m(obj);
        // Always reports false, whatever the receiver object passed to create was.
        this.onSearchCleared.invoke(Boolean.FALSE);
        return q_2.a;
    }
}
