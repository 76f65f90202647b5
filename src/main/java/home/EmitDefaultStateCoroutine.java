/*
 * Coroutine body that opens the address screen from the product list fragment. create makes a new
 * instance tied to the supplied continuation, and invoke creates one and runs invokeSuspend with
 * Unit straight away. The body finishes in one step without suspending and returns Unit.
 */
package home;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class EmitDefaultStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProductListComposeFragment this$0;

    public EmitDefaultStateCoroutine(ProductListComposeFragment productListComposeFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = productListComposeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EmitDefaultStateCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmitDefaultStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AddressFragment address;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption result is rethrown here, before any screen is created or navigation
        // is requested.
        ResultKt.throwOnFailure(obj);
        address = new AddressFragment();
        this.this$0.navigateTo(address);
        return Unit.INSTANCE;
    }
}
