/*
 * Launched coroutine body that adds an AddressFragment as a child of the held
 * ProductListComposeFragment. invoke creates a fresh copy for the given continuation and runs it.
 * The body does not suspend, so it completes in one step and returns Unit.
 */
package home;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

public final class ReloadSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ProductListComposeFragment presenter;

    public ReloadSuspendLambda(ProductListComposeFragment presenter, Continuation completion) {
        super(2, completion);
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReloadSuspendLambda(presenter, completion);
    }

    @Override
    public final Object invoke(Object $this$launch, Object continuation) {
        return ( (ReloadSuspendLambda) this.create((CoroutineScope) $this$launch, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown here, before any fragment is created.
        ResultKt.throwOnFailure(result);

        // Each run creates a new AddressFragment instance to pass to addChildFragment.
        AddressFragment addressFragment = new AddressFragment();
        presenter.addChildFragment(addressFragment);

        return Unit.INSTANCE;
    }
}
