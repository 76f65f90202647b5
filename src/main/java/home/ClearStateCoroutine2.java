/*
 * Suspend block that clears the wishlist action view model's state and then navigates the
 * WishListFragment to a new LoginFragment. The state is cleared first, so it is already reset when
 * navigation begins.
 */
package home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.loader.AlertViewModel;

public final class ClearStateCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
 public final WishListFragment fragment;
 public ClearStateCoroutine2(WishListFragment vm, Continuation continuation) { super(2, continuation); fragment = vm; }
 @Override public final Continuation create(Object o, Continuation continuation) { return new ClearStateCoroutine2(fragment, continuation); }
 /**
  * Creates a scope-bound instance, runs its body at once and discards that result, returning Unit.
  */
 @Override public final Object invoke(Object o, Object o2) { ((ClearStateCoroutine2) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE); return Unit.INSTANCE; }
 @Override public final Object invokeSuspend(Object o) {
  // getValue reads the holder's current view model, which is cast to AlertViewModel; if the holder
  // contains any other type, a ClassCastException is thrown before anything is cleared.
  ResultKt.throwOnFailure(o); WishListFragment fragment = this.fragment; ((AlertViewModel) fragment.wishlistActionViewModel.getValue()).clearState(); fragment.navigateTo(new LoginFragment()); return Unit.INSTANCE;
 }
}
