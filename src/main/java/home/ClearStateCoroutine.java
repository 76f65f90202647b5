/*
 * Coroutine body that moves the home fragment to the address screen. create binds a fresh copy to
 * the given continuation, invoke builds that copy and runs it at once, and invokeSuspend does the
 * work in one step without suspending.
 */
package home;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeFragment this$0;

    public ClearStateCoroutine(HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = homeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearStateCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the result it resumed with is a failure, so navigation happens only on a
        // normal start.
        ResultKt.throwOnFailure(obj);
        this.this$0.navigateTo(new AddressFragment());
        return Unit.INSTANCE;
    }
}
