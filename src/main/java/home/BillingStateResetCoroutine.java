/*
 * Suspend block that, once launched in a coroutine scope, opens a new AddressFragment through the
 * given WishListFragment's navigateTo. It does no suspending work, so invokeSuspend finishes in a
 * single step and returns Unit.
 */
package home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class BillingStateResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
 public final WishListFragment fragment;
 public BillingStateResetCoroutine(WishListFragment vm, Continuation continuation) { super(2, continuation); fragment = vm; }
 /**
  * Each launch gets a fresh instance with its own continuation, bound to the same fragment.
  */
 @Override public final Continuation create(Object o, Continuation continuation) { return new BillingStateResetCoroutine(fragment, continuation); }
 @Override public final Object invoke(Object o, Object o2) { ((BillingStateResetCoroutine) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE); return Unit.INSTANCE; }
 /**
  * throwOnFailure rethrows an exception carried by the resume result, so in that case no
  * navigation happens.
  */
 @Override public final Object invokeSuspend(Object o) { ResultKt.throwOnFailure(o); AddressFragment addressFragment = new AddressFragment(); fragment.navigateTo(addressFragment); return Unit.INSTANCE; }
}
