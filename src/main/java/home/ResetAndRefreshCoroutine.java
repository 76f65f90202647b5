/*
 * Coroutine body, run from the product list fragment, that empties the wishlist view model and
 * then opens the login screen. create binds the fragment to each new continuation, and invoke runs
 * that copy straight away. The body completes in one pass without suspending.
 */
package home;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.loader.AlertViewModel;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ResetAndRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProductListComposeFragment this$0;

    public ResetAndRefreshCoroutine(ProductListComposeFragment productListComposeFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = productListComposeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetAndRefreshCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetAndRefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Items are cleared before navigating, so the wishlist state is already empty when the
        // login screen is requested.
        AlertViewModel alertViewModel = this.this$0.getWishlistViewModel();
        alertViewModel.clearItems();
        this.this$0.navigateTo(new LoginFragment());
        return Unit.INSTANCE;
    }
}
