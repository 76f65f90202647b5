/*
 * Coroutine body that sends the home fragment to the login screen. Each start goes through invoke,
 * which calls create to bind a fresh copy to the new continuation and then runs invokeSuspend on
 * that copy. The body completes without suspending.
 */
package home;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class EmitNewStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeFragment this$0;

    public EmitNewStateCoroutine(HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = homeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EmitNewStateCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmitNewStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed incoming result, so the login screen is opened only on a normal start.
        ResultKt.throwOnFailure(obj);
        this.this$0.navigateTo(new LoginFragment());
        return Unit.INSTANCE;
    }
}
